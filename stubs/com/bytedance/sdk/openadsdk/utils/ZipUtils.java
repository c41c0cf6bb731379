// Stand-in for the Pangle ad SDK's ZipUtils (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.utils;

public class ZipUtils {
    public ZipUtils() {
    }
    public static void unzip(String string, String string2) {
    }
}
