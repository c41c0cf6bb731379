// Stand-in for the Kuaishou ad SDK's DownloadController (not in the first commit): called members only.
package com.ksad.download.manager;

public class DownloadController {
    public DownloadController() {
    }
    public static void cancelDownload(android.content.Context context, String string) {
    }
    public static void pauseDownload(android.content.Context context, String string) {
    }
    public static void startDownload(android.content.Context context, String string, com.ksad.download.DownloadTask.DownloadRequest downloadRequest) {
    }
}
