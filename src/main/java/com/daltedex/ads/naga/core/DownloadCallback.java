/*
 * Declares the listener through which a download manager reports each stage of an AdItem's
 * download: task creation, start, restart and resume, progress and speed, saving, completion,
 * status changes and removal.
 */
package com.daltedex.ads.naga.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

public interface DownloadCallback {
    void onProgressChanged(@NonNull String str, @NonNull AdItem item, long j, long j2, @NonNull File file);

    void onProgressUpdated(@NonNull String str, @NonNull AdItem item, long j, long j2, @NonNull File file);

    void onSpeedUpdated(@NonNull String str, @NonNull AdItem item, long j, long j2, @NonNull File file);

    /**
     * Unlike the progress callbacks, both the key and the error may be null here.
     */
    void onTaskCompleted(@Nullable String str, @NonNull AdItem item, @Nullable DownloadError error, @NonNull File file);

    void onTaskCreated(@NonNull AdItem item);

    void onTaskFinished(@NonNull String str, @NonNull AdItem item, @NonNull DownloadResult result);

    void onTaskRemoved(@NonNull AdItem item);

    void onTaskResumed(@NonNull AdItem item);

    /**
     * Restart and start receive the same arguments: the request, the target file and a key string.
     */
    void onTaskRestarted(@NonNull AdItem item, @NonNull DownloadRequest request, @NonNull File file, @NonNull String str);

    void onTaskSaved(@NonNull String str, @NonNull AdItem item, @NonNull File file);

    void onTaskStarted(@NonNull AdItem item, @NonNull DownloadRequest request, @NonNull File file, @NonNull String str);

    void onTaskStatusChanged(@NonNull AdItem item, @NonNull DownloadResult result);
}
