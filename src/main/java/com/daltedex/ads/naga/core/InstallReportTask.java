package com.daltedex.ads.naga.core;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;

/** Reports an install result off the main thread, with the installed package's signatures. */
public class InstallReportTask implements Runnable {
    public final FileTarget fileTarget;
    public final String packageOrApk;
    public final Context context;
    public final boolean success;
    public final ClickTracker clickTracker;
    public final boolean reinstall;
    public final AdConfig5 config;
    public final ClickConfig clickConfig;
    public final List<String> trackers;
    public final String source;

    public InstallReportTask(FileTarget fileTarget, String packageOrApk, Context context, boolean success,
            ClickTracker clickTracker, boolean reinstall, AdConfig5 config, ClickConfig clickConfig,
            List<String> trackers, String source) {
        this.fileTarget = fileTarget;
        this.packageOrApk = packageOrApk;
        this.context = context;
        this.success = success;
        this.clickTracker = clickTracker;
        this.reinstall = reinstall;
        this.config = config;
        this.clickConfig = clickConfig;
        this.trackers = trackers;
        this.source = source;
    }

    @Override
    public void run() {
        String packageName = packageOrApk;
        if (packageName != null && packageName.endsWith(".apk")) {
            PackageInfo info = PackageUtils.getArchiveInfo(context, packageName);
            packageName = info == null ? null : info.packageName;
        }
        String signatures = packageName == null ? null
                : JsonUtils.joinArray(PackageUtils.getSignatures(context, packageName), ',');
        AdUtils.reportInstallResult(success, clickTracker, fileTarget, packageName, signatures, config, trackers,
                clickConfig, reinstall, source);
    }
}
