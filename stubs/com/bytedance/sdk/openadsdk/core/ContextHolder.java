// Stand-in for the Pangle ad SDK's ContextHolder (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.core;

public class ContextHolder {
    public ContextHolder() {
    }
    public static android.content.Context getContext() {
        return null;
    }
}
