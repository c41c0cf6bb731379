// Stand-in for the Pangle ad SDK's ScreenUtils2 (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.utils;

public class ScreenUtils2 {
    public ScreenUtils2() {
    }
    public static long getScreenInfo() {
        return 0L;
    }
    public static String getScreenSize() {
        return null;
    }
}
