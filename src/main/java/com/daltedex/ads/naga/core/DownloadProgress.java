package com.daltedex.ads.naga.core;

/** The last known progress of a system download. */
public class DownloadProgress {
    public long downloaded;
    public long total;

    public DownloadProgress(long downloaded, long total) {
        this.downloaded = downloaded;
        this.total = total;
    }
}
