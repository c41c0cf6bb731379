package com.daltedex.ads.naga.core;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import com.daltedex.ads.naga.AppDownloadListener;

import java.io.File;

/**
 * App downloads through the system download manager (placements whose download setting is 0): enqueues the APK,
 * watches its progress (DownloadMonitor) and takes the result from DownloadCompleteReceiver.
 */
public class DownloadRegistry extends BaseDownloadManager {
    private static volatile DownloadRegistry instance;

    /** System download ids whose completion is still awaited. */
    public ArrayMap<String, AdItem> pendingTasks;
    public ArrayMap<String, DownloadProgress> progressMap;

    public DownloadRegistry(Context context) {
        super(context);
    }

    public static DownloadRegistry getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (DownloadRegistry.class) {
                if (instance == null) {
                    instance = new DownloadRegistry(context);
                }
            }
        }
        return instance;
    }

    @Override
    public String getTempSuffix() {
        // as DownloadManager2's: the code's suffix is a hidden (blank) string
        return "";
    }

    public boolean isTracked(String id) {
        return pendingTasks != null && pendingTasks.containsKey(id);
    }

    @Nullable
    public DownloadProgress getProgress(String id) {
        return progressMap == null ? null : progressMap.get(id);
    }

    @Override
    public void updateStartTime(@NonNull AdItem item) {
        super.updateStartTime(item);
        DownloadManager manager = ContextCompat.getSystemService(appContext, DownloadManager.class);
        if (manager == null) {
            onDownloadStatus(null, item, DownloadError.NO_NETWORK, getTempFile(item.adId));
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(item.placementId));
        request.setDestinationUri(Uri.fromFile(getTempFile(item.adId)));
        request.setTitle(item.title);
        request.setDescription(item.description);
        long downloadId = manager.enqueue(request);
        String id = String.valueOf(downloadId);
        if (pendingTasks == null) {
            pendingTasks = new ArrayMap<>();
        }
        pendingTasks.put(id, item);
        onDownloadStatus(id, item, null, getTempFile(item.adId));
        ExecutorHolder.executor.execute(new DownloadMonitor(new DownloadEntry(this, item), downloadId, appContext));
    }

    /** The download ended without a file: tell everyone the last progress. */
    public void onProgress(String id, AdItem item, long downloaded, long total) {
        File file = getTempFile(item.adId);
        store.onProgressChanged(id, item, downloaded, total, file);
        for (DownloadCallback callback : getTaskListeners(item.placementId)) {
            callback.onProgressChanged(id, item, downloaded, total, file);
        }
        for (AppDownloadListener listener : getListeners(item.placementId)) {
            listener.onDownloadActive(total, downloaded, file.getAbsolutePath());
        }
    }

    /** The user tapped the download's notification: nothing to do until it completes. */
    public void onNotificationClicked(String id) {
    }

    @Override
    public void toggleTask(String key) {
    }

    @Override
    public void cancelTask(String key) {
        DownloadManager manager = ContextCompat.getSystemService(appContext, DownloadManager.class);
        AdItem item = pendingTasks == null ? null : pendingTasks.remove(key);
        if (manager != null && item != null) {
            manager.remove(Long.parseLong(key));
            onDownloadCancelled(key, item, 0L, 0L);
        }
    }
}
