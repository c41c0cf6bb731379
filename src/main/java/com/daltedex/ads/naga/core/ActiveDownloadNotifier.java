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
        ArrayMap<String, DownloadTask3> tasks2 = manager.tasks2;
        if (tasks2 != null) {
            Set<Map.Entry<String, DownloadTask3>> tmp = tasks2.entrySet();
            Iterator<Map.Entry<String, DownloadTask3>> iterator = tmp.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, DownloadTask3> entry = iterator.next();
                String key = entry.getKey();
                DownloadTask3 task = entry.getValue();
                if (task.state == DownloadTask3.DownloadState.PENDING) {
                    task.state = DownloadTask3.DownloadState.DOWNLOADING;
                    AdItem notice2 = manager.getAdItem(key);
                    if (notice2 != null) {
                        manager.showNotification(task, notice2, key);
                        manager.startDownload(notice2, key, task);
                        long current = task.currentBytes;
                        long total = task.totalBytes;
                        File apkFile = null;
                        String message = StringDecoder.decode("") + current + StringDecoder.decode("") + total;
                        apkFile = manager.getApkFile(notice2.adId);
                        manager.notifier.onDownloadActive(key, notice2, current, total, apkFile);
                        for (DownloadCallback callback : manager.getCallbacks(notice2.placementId)) {
                            callback.onDownloadActive(key, notice2, current, total, apkFile);
                        }
                        for (AppDownloadListener listener : manager.getDownloadListeners(notice2.placementId)) {
                            listener.onDownloadActive(current, total, apkFile.getAbsolutePath());
                        }
                    }
                }
            }
        }
    }
}
