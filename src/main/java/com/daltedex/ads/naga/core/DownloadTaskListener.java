/*
 * Turns download lifecycle callbacks for one ad item into reports through AdUtils and
 * DownloadController, using settings and four string lists fixed at construction. Start and
 * restart report the install context of the package named by key, including its signatures and
 * installer; finish, status change, save and completion report download states; resume and removal
 * notify the controller's shared instance. Creation and the progress and speed callbacks do
 * nothing.
 */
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
    public final StringLists downloadSpec;
    @NonNull
    public final Context appContext;

    public DownloadTaskListener(@NonNull AdConfig5 settings, @NonNull StringLists spec, @NonNull Context context) {
        downloadSettings = settings;
        downloadSpec = spec;
        // Only the application context is kept, so the listener does not hold on to an activity
        // context.
        appContext = context.getApplicationContext();
    }

    @Override
    public void onTaskCreated(@NonNull AdItem adItem) {
    }

    @Override
    public void onTaskStarted(@NonNull AdItem adItem, @NonNull DownloadRequest request, @NonNull File targetFile, @NonNull String key) {
        // Signatures are joined with commas into one string, for example sig1,sig2.
        String signature = JsonUtils.joinArray(PackageUtils.getSignatures(appContext, key), ',');
        String installer = PackageUtils.getInstallerPackageName2(appContext, key);

        // The ad info type picks the click config: 1 selects ALTERNATE, and any other value keeps
        // DEFAULT.
        ClickConfig adClicker = ClickConfig.DEFAULT;
        if ((adItem.strategy.adInfo.type) == 1) {
            adClicker = ClickConfig.ALTERNATE;
        }
        boolean enableMd5 = request.success;
        ClickTracker cta = adItem.adSource;
        FileTarget fileTarget = request.fileTarget;
        boolean md5Switch = request.retry;

        AdUtils.reportInstallResult(enableMd5, cta, fileTarget, signature, installer, downloadSettings, downloadSpec.firstList, adClicker, md5Switch, key);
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
        // elapsedRealtime is monotonic, so the computed duration is unaffected by wall-clock
        // changes.
        long now = SystemClock.elapsedRealtime();

        boolean success = result.success;
        DownloadResult.DownloadStatus lastStatus = result.status;

        // The reported duration subtracts both loadStartTime and loadEndTime from now, and
        // loadEndTime is also passed on by itself; the file size comes from the result's file.
        AdUtils.reportDownloadState(success, lastStatus, false, this.downloadSettings, this.downloadSpec.secondList, now - adItem.loadStartTime - adItem.loadEndTime, adItem.loadEndTime, AdUtils.getFileSize(result.file));
    }

    @Override
    public void onTaskStatusChanged(@NonNull AdItem adItem, @NonNull DownloadResult result) {
        // Both reports claim success whatever the result holds; only the file size is taken from
        // it.
        AdUtils.reportStateChange(true, null, true, false, this.downloadSettings, this.downloadSpec.thirdList);
        AdUtils.reportDownloadState(true, null, true, this.downloadSettings, this.downloadSpec.secondList, 0L, 0L, AdUtils.getFileSize(result.file));
    }

    @Override
    public void onTaskSaved(@NonNull String s, @NonNull AdItem adItem, @NonNull File file) {
        AdUtils.reportStateChange(true, null, false, true, this.downloadSettings, this.downloadSpec.thirdList);
    }

    @Override
    public void onTaskCompleted(@Nullable String id, @NonNull AdItem adItem, @Nullable DownloadError error, @NonNull File file) {
        // Success is judged only by whether an id was given, and the error may be null.
        AdUtils.reportStateChange((id != null), error, false, false, this.downloadSettings, this.downloadSpec.thirdList);
    }

    @Override
    public void onTaskResumed(@NonNull AdItem adItem) {
        DownloadController.Holder.instance.notifyTaskState(true, downloadSettings);
    }

    @Override
    public void onTaskRestarted(@NonNull AdItem adItem, @NonNull DownloadRequest request, @NonNull File targetFile, @NonNull String key) {
        ClickConfig adClicker = ClickConfig.DEFAULT;
        if ((adItem.strategy.adInfo.type) == 1) {
            adClicker = ClickConfig.ALTERNATE;
        }
        final boolean enableMd5 = request.success;
        final ClickTracker cta = adItem.adSource;
        final FileTarget apkItem = request.fileTarget;
        final boolean md5Switch = request.retry;
        final String apkPath = targetFile.getPath();
        final AdConfig5 config = downloadSettings;
        final ArrayList<String> links = downloadSpec.fourthList;
        final Context context = appContext;
        // Unlike onTaskStarted, this report runs on the shared executor with the values captured
        // in final locals, and it goes to fourthList together with the target file's path and the
        // context.
        ExecutorHolder.executor.execute(new InstallReportTask(apkItem, apkPath, context, enableMd5, cta, md5Switch, config, adClicker, links, key));
    }

    @Override
    public void onTaskRemoved(@NonNull AdItem adItem) {
        DownloadController.Holder.instance.notifyTaskState(false, downloadSettings);
    }
}
