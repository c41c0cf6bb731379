// Stand-in for the Kuaishou ad SDK's DownloadIntentHelper (not in the first commit): called members only.
package com.ksad.download;

public class DownloadIntentHelper {
    public DownloadIntentHelper() {
    }
    public static android.app.PendingIntent getCompletedTaskIntent(com.ksad.download.DownloadTask downloadTask) {
        return null;
    }
    public static android.app.PendingIntent getInstallIntent(java.io.File file, int value) {
        return null;
    }
    public static android.app.PendingIntent getLaunchIntent(String string, int value) {
        return null;
    }
}
