// Stand-in for the Pangle ad SDK's DownloadEventConfig (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.downloadnew.control;

public class DownloadEventConfig {
    public static String downloadPath;
    public static String message;
    public DownloadEventConfig() {
    }
    public static void addResultCallback(int value, com.bytedance.sdk.openadsdk.downloadnew.core.DownloadController.ResultCallback resultCallback) {
    }
    public static com.bytedance.sdk.openadsdk.net.Downloader getDownloader() {
        return null;
    }
    public static boolean handleEvent(String string, String string2, com.bytedance.sdk.openadsdk.core.model.AdInfo2 adInfo2, java.util.Map map) {
        return false;
    }
    public static boolean interceptOpenEvent(String string, String string2, com.bytedance.sdk.openadsdk.core.model.AdInfo2 adInfo2, Integer integer) {
        return false;
    }
    public static boolean isApkDownloaded(android.content.Context context, String value) {
        return false;
    }
    public static void removeResultCallback(int value) {
    }
}
