/*
 * A Runnable that applies a download failure to the manager's bookkeeping. It looks up the task
 * and the item by the downloader's checksum and records the byte counts on the task. When the item
 * qualifies, it shows a failure notification, then reports a FAILED result. Last, it marks the
 * task failed and registers the network-change receiver. Nothing happens when the downloader has
 * no listener or the manager holds no task for the checksum.
 */
package com.daltedex.ads.naga.core;

import android.app.PendingIntent;

import androidx.core.app.NotificationCompat;

import com.daltedex.ads.naga.R;

import to.jp.df.download.StringDecoder;

public class DownloadFailureTask implements Runnable {
    public final DownloadTask2 downloader;
    public final Exception error;
    public final long downloadedBytes;
    public final long totalBytes;

    public DownloadFailureTask(DownloadTask2 downloader, Exception error, long downloadedBytes, long totalBytes) {
        this.downloader = downloader;
        this.error = error;
        this.downloadedBytes = downloadedBytes;
        this.totalBytes = totalBytes;
    }

    @Override
    public void run() {
        if (DownloadTask2.getListener(this.downloader) != null) {
            DownloadTask2.DownloadCallback callback = DownloadTask2.getListener(this.downloader);
            String checksum = DownloadTask2.getChecksum(this.downloader);
            Exception result = this.error;
            long downloadedBytes = this.downloadedBytes;
            long totalBytes = this.totalBytes;
            // The listener is cast to DownloadManager2, so a listener of any other type throws
            // ClassCastException here.
            DownloadManager2 manager = (DownloadManager2) callback;
            DownloadTask task = manager.getTask2(checksum);
            AdItem item = manager.getTask(checksum);
            if (task != null) {
                task.downloadedLength = downloadedBytes;
                task.totalLength = totalBytes;
                if (item != null) {
                    if (item.hasValidType()) {
                        DownloadNotificationHelper helper = new DownloadNotificationHelper(manager.appContext);
                        NotificationCompat.Builder builder = helper.createBuilder();
                        // The flags are PendingIntent.FLAG_ONE_SHOT and FLAG_IMMUTABLE. Tapping
                        // the notification broadcasts the checksum to ActionReceiver once, and
                        // setAutoCancel dismisses the notification.
                        builder.setContentIntent(PendingIntent.getBroadcast(helper.context, 0, ActionReceiver.buildIntent(checksum, StringDecoder.decode("")), 1073741824 | 67108864)).setAutoCancel(true).setContentTitle(helper.context.getString(R.string.naga_download_notification_failed_title));
                        builder.setContentText(item.description);
                        helper.showNotification(builder.build(), task.notificationId);
                    }
                    DownloadResult.DownloadStatus status = DownloadResult.DownloadStatus.FAILED;
                    status.message = result.getMessage();
                    manager.onDownloadResult(checksum, item, DownloadResult.create(status, downloadedBytes, totalBytes));
                }
                // These steps run even when no item was found, so a found task always ends in
                // FAILED with its task reference cleared.
                task.task = null;
                task.state = DownloadTask.DownloadState.FAILED;
                NetworkChangeReceiver.register(manager.appContext);
            }
        }
    }
}
