package com.daltedex.ads.naga.core;

/** The outcome of an app install the SDK started: installed or not, whether it was installed before, where it failed. */
public class DownloadRequest {
    public final boolean success;
    /** The app was installed before the download (an update). */
    public final boolean retry;
    public final FileTarget fileTarget;

    private DownloadRequest(boolean success, boolean retry, FileTarget fileTarget) {
        this.success = success;
        this.retry = retry;
        this.fileTarget = fileTarget;
    }

    /** The installer could not be started. */
    public static DownloadRequest create(boolean wasInstalled, FileTarget target) {
        return new DownloadRequest(false, wasInstalled, target);
    }

    /** The installer was started; the result comes later. */
    public static DownloadRequest create(boolean wasInstalled) {
        return new DownloadRequest(false, wasInstalled, null);
    }

    /** The package was added. */
    public static DownloadRequest of(boolean wasInstalled) {
        return new DownloadRequest(true, wasInstalled, null);
    }

    public static DownloadRequest success(boolean wasInstalled) {
        return new DownloadRequest(true, wasInstalled, null);
    }

    public static DownloadRequest failure(boolean wasInstalled, FileTarget target) {
        return new DownloadRequest(false, wasInstalled, target);
    }
}
