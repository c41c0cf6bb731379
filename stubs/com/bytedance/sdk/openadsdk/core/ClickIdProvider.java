// Stand-in for the Pangle ad SDK's ClickIdProvider (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.core;

public class ClickIdProvider {
    public ClickIdProvider() {
    }
    public static long get(android.content.Context context) {
        return 0L;
    }
    public static long getClickId(android.content.Context context) {
        return 0L;
    }
    public static String getDeviceId(android.content.Context context) {
        return null;
    }
    public static String getId(android.content.Context context) {
        return null;
    }
}
