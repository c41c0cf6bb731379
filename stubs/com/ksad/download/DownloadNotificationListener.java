// Stand-in for the Kuaishou ad SDK's DownloadNotificationListener (not in the first commit): called members only.
package com.ksad.download;

public interface DownloadNotificationListener {
    void cancelNotification(int value);
    default String formatMegabytes(float value) { return null; }
    void prefetchAppIcon(com.ksad.download.DownloadTask downloadTask);
    void showCompleteNotification(com.ksad.download.DownloadTask downloadTask);
    void showInstallNotification(java.io.File file);
    void showOpenNotification(String string);
    void showProgressNotification(com.ksad.download.DownloadTask downloadTask, boolean flag);
}
