/*
 * Runs on the main thread to record a download's latest byte counts in its registry's progress
 * map, keyed by the download id as a string. It then reports the same progress to the registry
 * store, to the task callbacks for the item's placement and to the AppDownloadListeners for that
 * placement.
 */
package com.daltedex.ads.naga.core;

import androidx.collection.ArrayMap;

import com.daltedex.ads.naga.AppDownloadListener;

import java.io.File;

import to.jp.df.download.StringDecoder;

public class DownloadProgressTask implements Runnable {

    public final DownloadMonitor monitor;

    public final int downloaded;

    public final int total;

    public DownloadProgressTask(DownloadMonitor monitor, int downloaded, int total) {
        this.monitor = monitor;
        this.downloaded = downloaded;
        this.total = total;
    }

    @Override
    public void run() {
        // Zero or negative byte counts, as seen before data arrives, are dropped without notifying
        // anyone.
        if (downloaded <= 0) {
            return;
        }
        // Assumes the monitor's handle is a DownloadEntry; any other implementation throws
        // ClassCastException.
        DownloadEntry item = (DownloadEntry) DownloadMonitor.getDownloadHandle(monitor);
        String downloadId = String.valueOf(DownloadMonitor.getDownloadId(monitor));
        long downloaded = this.downloaded;
        long total = this.total;
        // remember the latest progress per download id
        if (item.registry.progressMap == null) {
            item.registry.progressMap = new ArrayMap<>();
        }
        // An existing entry is reused and updated in place, so holders of the object see the new
        // counts.
        DownloadProgress progress = item.registry.getProgress(downloadId);
        if (progress == null) {
            progress = new DownloadProgress(downloaded, total);
            item.registry.progressMap.put(downloadId, progress);
        }
        progress.downloaded = downloaded;
        progress.total = total;
        String progressText = StringDecoder.decode("") + downloaded + StringDecoder.decode("") + total;
        File downloadedFile = item.registry.getTempFile(item.item.adId);
        item.registry.store.onProgressChanged(downloadId, item.item, downloaded, total, downloadedFile);
        for (DownloadCallback callback : item.registry.getTaskListeners(item.item.placementId)) {
            callback.onProgressChanged(downloadId, item.item, downloaded, total, downloadedFile);
        }
        for (AppDownloadListener listener : item.registry.getListeners(item.item.placementId)) {
            // The listener takes total before downloaded, the reverse of the callbacks above.
            listener.onDownloadActive(total, downloaded, downloadedFile.getAbsolutePath());
        }
    }
}
