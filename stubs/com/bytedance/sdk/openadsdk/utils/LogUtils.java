// Stand-in for the Pangle ad SDK's LogUtils (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.utils;

public class LogUtils {
    public LogUtils() {
    }
    public static void log(String string) {
    }
}
