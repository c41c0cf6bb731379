// Stand-in for the Pangle ad SDK's CryptoUtil (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.core;

public class CryptoUtil {
    public CryptoUtil() {
    }
    public static String decrypt(String string, Object object) {
        return null;
    }
    public static String encrypt(String string, Object object) {
        return null;
    }
}
