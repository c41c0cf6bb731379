// Stand-in for the Pangle ad SDK's BinderPool (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.multipro.aidl;

public class BinderPool {
    public BinderPool() {
    }
    private static BinderPool instance;
    public static synchronized com.bytedance.sdk.openadsdk.multipro.aidl.BinderPool getInstance(android.content.Context context) {
        if (instance == null) {
            instance = new BinderPool();
        }
        return instance;
    }
    public Object queryBinder(int value) {
        return null;
    }
}
