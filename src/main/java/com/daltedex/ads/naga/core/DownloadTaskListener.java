package com.daltedex.ads.naga.core;

import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.ArrayList;

public class DownloadTaskListener implements DownloadCallback {
    @NonNull
    public final AdConfig5 downloadSettings;
    @NonNull
    public final TrackingParser downloadSpec;
    @NonNull
    public final Context appContext;

    public DownloadTaskListener(@NonNull AdConfig5 settings, @NonNull TrackingParser spec, @NonNull Context context) {
        downloadSettings = settings;
        downloadSpec = spec;
        appContext = context.getApplicationContext();
    }

    @Override
    public void onTaskCreated(@NonNull AdItem adItem) {
    }

    @Override
    public void onTaskStarted(@NonNull AdItem adItem, @NonNull DownloadRequest request, @NonNull File targetFile, @NonNull String key) {
        String signature = JsonUtils.join(PackageUtils.getSignatures(appContext, key), ',');
        String installer = PackageUtils.getInstallerPackageName2(appContext, key);

        ClickConfig adClicker = ClickConfig.DEFAULT;
        if ((adItem.strategy.config.type) == 1) {
            adClicker = ClickConfig.ALTERNATE;
        }
        boolean enableMd5 = request.enableMd5;
        ClickTracker cta = adItem.adSource;
        FileTarget fileTarget = request.fileTarget;
        boolean md5Switch = request.md5Switch;

        AdUtils.reportAdEvent(enableMd5, cta, fileTarget, signature, installer, downloadSettings, downloadSpec.adEventUrls, adClicker, md5Switch, key);
    }

    @Override
    public void onProgressChanged(@NonNull String s, @NonNull AdItem adItem, long l, long l1, @NonNull File file) {
    }

    @Override
    public void onProgressUpdated(@NonNull String token, @NonNull AdItem adItem, long downloaded, long total, @NonNull File f) {

    }

    @Override
    public void onSpeedUpdated(@NonNull String s, @NonNull AdItem adItem, long l, long l1, @NonNull File file) {
    }

    @Override
    public void onTaskFinished(@NonNull String token, @NonNull AdItem adItem, @NonNull DownloadResult result) {
        long now = SystemClock.elapsedRealtime();

        boolean success = result.success;
        DownloadResult.DownloadStatus lastStatus = result.status;

        AdUtils.reportDownloadState(success, lastStatus, false, this.downloadSettings, this.downloadSpec.downloadStateUrls, now - adItem.loadStartTime - adItem.loadEndTime, adItem.loadEndTime, AdUtils.getFileSize(result.file));
    }

    @Override
    public void onTaskStatusChanged(@NonNull AdItem adItem, @NonNull DownloadResult result) {
        AdUtils.reportStateChange(true, null, true, false, this.downloadSettings, this.downloadSpec.stateChangeUrls);
        AdUtils.reportDownloadState(true, null, true, this.downloadSettings, this.downloadSpec.downloadStateUrls, 0L, 0L, AdUtils.getFileSize(result.file));
    }

    @Override
    public void onTaskSaved(@NonNull String s, @NonNull AdItem adItem, @NonNull File file) {
        AdUtils.reportStateChange(true, null, false, true, this.downloadSettings, this.downloadSpec.stateChangeUrls);
    }

    @Override
    public void onTaskCompleted(@Nullable String id, @NonNull AdItem adItem, @Nullable DownloadError error, @NonNull File file) {
        AdUtils.reportStateChange((id != null), error, false, false, this.downloadSettings, this.downloadSpec.stateChangeUrls);
    }

    @Override
    public void onTaskResumed(@NonNull AdItem adItem) {
        DownloadController.Holder.INSTANCE.notifyTaskState(true, downloadSettings);
    }

    @Override
    public void onTaskRestarted(@NonNull AdItem adItem, @NonNull DownloadRequest request, @NonNull File targetFile, @NonNull String key) {
        ClickConfig adClicker = ClickConfig.DEFAULT;
        if ((adItem.strategy.config.type) == 1) {
            adClicker = ClickConfig.ALTERNATE;
        }
        final boolean enableMd5 = request.enableMd5;
        final ClickTracker cta = adItem.adSource;
        final FileTarget apkItem = request.fileTarget;
        final boolean md5Switch = request.md5Switch;
        final String apkPath = targetFile.getPath();
        final AdConfig5 config = downloadSettings;
        final ArrayList<String> links = downloadSpec.restartUrls;
        final Context context = appContext;
        ExecutorHolder.executor.execute(new DownloadJob(apkItem, apkPath, context, enableMd5, cta, md5Switch, config, adClicker, links, key));
    }

    @Override
    public void onTaskRemoved(@NonNull AdItem adItem) {
        DownloadController.Holder.INSTANCE.notifyTaskState(false, downloadSettings);
    }
}
