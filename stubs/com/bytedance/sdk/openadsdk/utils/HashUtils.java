// Stand-in for the Pangle ad SDK's HashUtils (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.utils;

public class HashUtils {
    public HashUtils() {
    }
    public static String fileHash(java.io.File file) {
        return null;
    }
    public static String hash(Object object) {
        return null;
    }
}
