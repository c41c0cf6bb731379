package com.daltedex.ads.naga.core;

/** An SDK download resumed from a partial file: the manager hears where it stands. */
public class DownloadResumeTask implements Runnable {
    public final DownloadTask2 task;
    public final long totalLength;
    public final long downloadedLength;

    public DownloadResumeTask(DownloadTask2 task, long totalLength, long downloadedLength) {
        this.task = task;
        this.totalLength = totalLength;
        this.downloadedLength = downloadedLength;
    }

    @Override
    public void run() {
        DownloadManager2 manager = (DownloadManager2) DownloadTask2.getListener(task);
        if (manager != null) {
            manager.updateProgress(DownloadTask2.getChecksum(task), downloadedLength, totalLength);
        }
    }
}
