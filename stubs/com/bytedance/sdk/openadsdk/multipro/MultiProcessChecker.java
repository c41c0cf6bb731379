// Stand-in for the Pangle ad SDK (com.bytedance)'s MultiProcessChecker (not in the first commit): called members only.
// (generated)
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
