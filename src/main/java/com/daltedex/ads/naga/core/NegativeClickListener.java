package com.daltedex.ads.naga.core;

import android.content.DialogInterface;

/** The user declined the download. */
public class NegativeClickListener implements DialogInterface.OnClickListener {
    public final BaseDownloadManager manager;
    public final AdItem item;

    public NegativeClickListener(BaseDownloadManager manager, AdItem item) {
        this.manager = manager;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        manager.onDownloadStatus(null, item, DownloadError.CANCELLED, manager.getTempFile(item.adId));
    }
}
