package com.daltedex.ads.naga.core;

/** The SDK download manager's record of one download: progress, state, the running transfer, its notification. */
public class DownloadTask {
    public enum DownloadState {
        PENDING,
        DOWNLOADING,
        PAUSED,
        RESUMED,
        NO_NETWORK,
        FAILED
    }

    public long downloadedLength;
    public long totalLength;
    public DownloadTask2 task;
    public DownloadState state;
    public final int notificationId;

    public DownloadTask(long downloadedLength, long totalLength, DownloadTask2 task, DownloadState state,
            int notificationId) {
        this.downloadedLength = downloadedLength;
        this.totalLength = totalLength;
        this.task = task;
        this.state = state;
        this.notificationId = notificationId;
    }
}
