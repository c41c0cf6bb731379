// Stand-in for the Pangle ad SDK's ListUtils (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.utils;

public class ListUtils {
    public ListUtils() {
    }
    public static boolean isEmpty(java.util.List list) {
        return false;
    }
    public static boolean isNotEmpty(java.util.List list) {
        return false;
    }
}
