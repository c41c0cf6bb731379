package com.daltedex.ads.naga.core;

import android.content.pm.PackageInfo;

import java.io.File;

/** How an app download ended: the file (and its package) or the status that says why not. */
public class DownloadResult {

    /** Download states; the first nine are reported as AdErrorCode download states (AdUtils.reportDownloadState). */
    public enum DownloadStatus {
        CREATED,
        STARTED,
        PAUSED,
        RESUMED,
        COMPLETED,
        INSTALLED,
        FAILED,
        CANCELLED,
        PROGRESS,
        INCOMPLETE,
        INVALID_FILE,
        INVALID_PACKAGE,
        NOT_FOUND,
        PREPARE_FAILED,
        QUERY_ERROR,
        SERVICE_UNAVAILABLE;

        /** The progress (PROGRESS) or a detail code. */
        public int code;
        /** What went wrong (FAILED). */
        public String message;
    }

    public final boolean success;
    public final File file;
    public final PackageInfo packageInfo;
    public final DownloadStatus status;
    public final long downloadedBytes;
    public final long totalBytes;

    public DownloadResult(boolean success, File file, PackageInfo packageInfo, DownloadStatus status,
            long downloadedBytes, long totalBytes) {
        this.success = success;
        this.file = file;
        this.packageInfo = packageInfo;
        this.status = status;
        this.downloadedBytes = downloadedBytes;
        this.totalBytes = totalBytes;
    }

    /** A finished download: the file (and the package it holds, for an APK). */
    public static DownloadResult fromFile(File file, PackageInfo packageInfo) {
        long length = file.length();
        return new DownloadResult(true, file, packageInfo, DownloadStatus.COMPLETED, length, length);
    }

    public static DownloadResult fromStatus(DownloadStatus status) {
        return new DownloadResult(false, null, null, status, 0L, 0L);
    }

    public static DownloadResult create(DownloadStatus status, long downloadedBytes, long totalBytes) {
        return new DownloadResult(false, null, null, status, downloadedBytes, totalBytes);
    }
}
