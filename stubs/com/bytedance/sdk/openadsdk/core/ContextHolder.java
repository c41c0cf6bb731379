// Stand-in for the Pangle ad SDK (com.bytedance)'s ContextHolder (not in the first commit): called members only.
// (generated)
package com.bytedance.sdk.openadsdk.core;

public class ContextHolder {
    public ContextHolder() {
    }
    public static android.content.Context getContext() {
        return null;
    }
}
