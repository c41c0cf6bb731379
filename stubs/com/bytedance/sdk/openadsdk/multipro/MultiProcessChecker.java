// Stand-in for the Pangle ad SDK's MultiProcessChecker (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.multipro;

public class MultiProcessChecker {
    public MultiProcessChecker() {
    }
    public static boolean isEnabled() {
        return false;
    }
    public static boolean isMultiProcess() {
        return false;
    }
}
