package com.daltedex.ads.naga;

/** The state of an ad's app download: progress, pause, failure, done, installed. */
public interface AppDownloadListener {
    void onIdle();

    void onDownloadActive(long totalBytes, long downloadedBytes, String path);

    void onDownloadPaused(long totalBytes, long downloadedBytes, String path);

    void onDownloadFailed(long totalBytes, long downloadedBytes, String path);

    void onDownloadFinished(long totalBytes, String path);

    void onInstalled(String packageName, String path);
}
