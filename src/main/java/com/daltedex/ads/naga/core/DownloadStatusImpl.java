package com.daltedex.ads.naga.core;

import com.daltedex.ads.naga.DownloadStatusController;

/** The download a native ad started: its key in the download manager. */
public class DownloadStatusImpl implements DownloadStatusController {
    public final String key;
    public final BaseDownloadManager manager;

    public DownloadStatusImpl(String key, BaseDownloadManager manager) {
        this.key = key;
        this.manager = manager;
    }
}
