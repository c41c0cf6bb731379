// Stand-in for the Pangle ad SDK's AppContext (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.core;

public class AppContext {
    public AppContext() {
    }
    public static void ensureInitialized() {
    }
    public static android.content.Context get() {
        return null;
    }
    public static android.content.Context getContext() {
        return null;
    }
    public static com.bytedance.sdk.openadsdk.core.EntryQueue getEventManager() {
        return null;
    }
    public static com.bytedance.sdk.openadsdk.report.cache.ReportDispatcher getEventReporter() {
        return null;
    }
    public static com.bytedance.sdk.openadsdk.core.EntryQueue getInstantReporter() {
        return null;
    }
    public static android.os.Looper getLooper() {
        return null;
    }
    public static com.bytedance.sdk.openadsdk.core.EntryQueue getReporter() {
        return null;
    }
    public static com.bytedance.sdk.openadsdk.core.applist.AdSdkSettings getSdkSettings() {
        return null;
    }
    public static com.bytedance.sdk.openadsdk.core.applist.AdSdkSettings getSettings() {
        return null;
    }
    public static com.bytedance.sdk.openadsdk.core.StrategyProvider<com.bytedance.sdk.openadsdk.analytics.CacheEntry> getStrategyProvider() {
        return null;
    }
    public static com.bytedance.sdk.openadsdk.eventqueue.EventQueue getTrackUrlSender() {
        return null;
    }
    public static com.bytedance.sdk.openadsdk.core.StatsUploader getUploader() {
        return null;
    }
    public static void setContext(android.content.Context context) {
    }
}
