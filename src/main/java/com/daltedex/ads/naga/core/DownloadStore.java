package com.daltedex.ads.naga.core;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

/**
 * The download managers' own record of each download: the last state of each app download, by placement, kept in
 * the SDK's preferences (the first listener every manager tells).
 */
public class DownloadStore implements DownloadCallback {
    public final Context context;
    private final SharedPreferences prefs;

    public DownloadStore(Context context) {
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences("naga_downloads", Context.MODE_PRIVATE);
    }

    /** The last state recorded for a placement's download, or null. */
    @Nullable
    public String lastState(String placementId) {
        return prefs.getString(placementId, null);
    }

    private void record(AdItem item, String state) {
        if (item != null && item.placementId != null) {
            prefs.edit().putString(item.placementId, state).apply();
        }
    }

    @Override
    public void onProgressChanged(@NonNull String key, @NonNull AdItem item, long downloaded, long total, @NonNull File file) {
        record(item, "active " + downloaded + "/" + total);
    }

    @Override
    public void onProgressUpdated(@NonNull String key, @NonNull AdItem item, long downloaded, long total, @NonNull File file) {
        record(item, "paused " + downloaded + "/" + total);
    }

    @Override
    public void onSpeedUpdated(@NonNull String key, @NonNull AdItem item, long downloaded, long total, @NonNull File file) {
        record(item, "resumed " + downloaded + "/" + total);
    }

    @Override
    public void onTaskCompleted(@Nullable String key, @NonNull AdItem item, @Nullable DownloadError error, @NonNull File file) {
        record(item, key == null ? "not started " + error : "started");
    }

    @Override
    public void onTaskCreated(@NonNull AdItem item) {
        record(item, "created");
    }

    @Override
    public void onTaskFinished(@NonNull String key, @NonNull AdItem item, @NonNull DownloadResult result) {
        record(item, result.success ? "finished" : "failed " + result.status);
    }

    @Override
    public void onTaskRemoved(@NonNull AdItem item) {
        record(item, "removed");
    }

    @Override
    public void onTaskResumed(@NonNull AdItem item) {
        record(item, "resumed");
    }

    @Override
    public void onTaskRestarted(@NonNull AdItem item, @NonNull DownloadRequest request, @NonNull File file, @NonNull String packageName) {
        record(item, "installing " + packageName);
    }

    @Override
    public void onTaskSaved(@NonNull String key, @NonNull AdItem item, @NonNull File file) {
        record(item, "running");
    }

    @Override
    public void onTaskStarted(@NonNull AdItem item, @NonNull DownloadRequest request, @NonNull File file, @NonNull String packageName) {
        record(item, request.success ? "installed " + packageName : "not installed " + packageName);
    }

    @Override
    public void onTaskStatusChanged(@NonNull AdItem item, @NonNull DownloadResult result) {
        record(item, "downloaded before");
    }
}
