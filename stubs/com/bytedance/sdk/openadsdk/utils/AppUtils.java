// Stand-in for the Pangle ad SDK's AppUtils (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.utils;

public class AppUtils {
    public AppUtils() {
    }
    public static java.util.Map<String,Object> buildPlayParams(long value, com.bytedance.sdk.openadsdk.core.model.AdInfo2 adInfo2, com.bytedance.sdk.openadsdk.core.video.player.VideoPlayerEngine videoPlayerEngine) {
        return null;
    }
    public static java.util.Map<String,Object> buildStatsParams(com.bytedance.sdk.openadsdk.core.model.AdInfo2 adInfo2, long value, com.bytedance.sdk.openadsdk.core.video.player.VideoPlayerEngine videoPlayerEngine) {
        return null;
    }
    public static boolean canHandleIntent(android.content.Context context, android.content.Intent intent) {
        return false;
    }
    public static String encode(String string) {
        return null;
    }
    public static int getAdId(String string) {
        return 0;
    }
    public static int getAdSlotType(String string) {
        return 0;
    }
    public static Object getAdSourceType(String string) {
        return null;
    }
    public static long getDeviceId() {
        return 0L;
    }
    public static android.content.Intent getLaunchIntent(android.content.Context context, String string) {
        return null;
    }
    public static int getMaterialType(String string) {
        return 0;
    }
    public static String getOpenLabel(com.bytedance.sdk.openadsdk.core.model.AdInfo2 adInfo2) {
        return null;
    }
    public static String getOsVersion() {
        return null;
    }
    public static boolean hasCoverImage(com.bytedance.sdk.openadsdk.core.model.AdInfo2 adInfo2) {
        return false;
    }
    public static boolean isAppInstalled(android.content.Context context, String string) {
        return false;
    }
    public static boolean isPackageActive(android.content.Context context, String string) {
        return false;
    }
    public static void openApp(android.content.Context context, String string) {
    }
    public static double parseTimeSeconds(String string) {
        return 0d;
    }
    public static void recordAppOpen(com.bytedance.sdk.openadsdk.core.model.AdInfo2 adInfo2, String string) {
    }
    public static org.json.JSONObject wrapParams(java.util.Map map) {
        return null;
    }
}
