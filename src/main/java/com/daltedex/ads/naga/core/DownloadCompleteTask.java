package com.daltedex.ads.naga.core;

import java.io.File;

/** An SDK download finished: the temp file becomes the APK and the manager hears the result. */
public class DownloadCompleteTask implements Runnable {
    public final DownloadTask2 task;
    public final long totalLength;

    public DownloadCompleteTask(DownloadTask2 task, long totalLength) {
        this.task = task;
        this.totalLength = totalLength;
    }

    @Override
    public void run() {
        DownloadManager2 manager = (DownloadManager2) DownloadTask2.getListener(task);
        if (manager == null) {
            return;
        }
        String id = DownloadTask2.getChecksum(task);
        AdItem item = manager.getTask(id);
        DownloadTask record = manager.getTask2(id);
        if (record != null) {
            record.downloadedLength = totalLength;
            record.totalLength = totalLength;
            record.task = null;
            manager.cancelNotification(record.notificationId);
        }
        manager.removeTask2(id);
        if (item != null) {
            File apk = manager.getDownloadFile(item.adId);
            manager.onDownloadResult(id, item, manager.prepareApk(DownloadTask2.getFile(task), item.extra, apk));
        }
    }
}
