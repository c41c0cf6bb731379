/*
 * Walks the download manager's task map and starts every task still marked PENDING. Each one is
 * flipped to DOWNLOADING. When the manager also holds an ad item for its key, a notification is
 * shown, the download begins, and the first progress figures go to the manager's store, the
 * placement's task callbacks and its AppDownloadListeners. The runnable keeps no state of its own:
 * everything it reads and changes lives on the DownloadManager2 singleton.
 */
package com.daltedex.ads.naga.core;

import androidx.collection.ArrayMap;

import com.daltedex.ads.naga.AppDownloadListener;
import com.daltedex.ads.naga.NagaAds;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import to.jp.df.download.StringDecoder;

public final class ActiveDownloadNotifier implements Runnable {
    @Override
    public void run() {
        DownloadManager2 manager = DownloadManager2.getInstance(NagaAds.appContext);
        ArrayMap<String, DownloadTask> tasks2 = manager.tasks2;
        if (tasks2 != null) {
            Set<Map.Entry<String, DownloadTask>> tmp = tasks2.entrySet();
            Iterator<Map.Entry<String, DownloadTask>> iterator = tmp.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, DownloadTask> entry = iterator.next();
                String key = entry.getKey();
                DownloadTask task = entry.getValue();
                if (task.state == DownloadTask.DownloadState.PENDING) {
                    // The state changes before the ad item lookup, so a pending task with no
                    // matching item still leaves PENDING and a later run does not pick it up
                    // again.
                    task.state = DownloadTask.DownloadState.DOWNLOADING;
                    AdItem notice2 = manager.getTask(key);
                    if (notice2 != null) {
                        manager.showNotification(task, notice2, key);
                        manager.startDownload(notice2, key, task);
                        long current = task.downloadedLength;
                        long total = task.totalLength;
                        File apkFile = null;
                        String message = StringDecoder.decode("") + current + StringDecoder.decode("") + total;
                        apkFile = manager.getTempFile(notice2.adId);
                        manager.store.onProgressChanged(key, notice2, current, total, apkFile);
                        // Callbacks and listeners are looked up by the item's placementId, so only
                        // those registered for that placement hear about this task.
                        for (DownloadCallback callback : manager.getTaskListeners(notice2.placementId)) {
                            callback.onProgressChanged(key, notice2, current, total, apkFile);
                        }
                        for (AppDownloadListener listener : manager.getListeners(notice2.placementId)) {
                            listener.onDownloadActive(total, current, apkFile.getAbsolutePath());
                        }
                    }
                }
            }
        }
    }
}
