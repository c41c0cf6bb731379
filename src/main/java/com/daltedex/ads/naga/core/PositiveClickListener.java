package com.daltedex.ads.naga.core;

import android.content.DialogInterface;

/** The user agreed to download over the current network: start it. */
public class PositiveClickListener implements DialogInterface.OnClickListener {
    public final BaseDownloadManager manager;
    public final AdItem item;

    public PositiveClickListener(BaseDownloadManager manager, AdItem item) {
        this.manager = manager;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        manager.updateStartTime(item);
    }
}
