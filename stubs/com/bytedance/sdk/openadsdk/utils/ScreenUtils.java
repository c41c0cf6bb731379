// Stand-in for the Pangle ad SDK's ScreenUtils (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.utils;

public class ScreenUtils {
    public ScreenUtils() {
    }
    public static int[] getScreenSize(android.content.Context context) {
        return null;
    }
}
