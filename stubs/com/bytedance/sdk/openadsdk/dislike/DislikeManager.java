// Stand-in for the Pangle ad SDK's DislikeManager (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.dislike;

public class DislikeManager {
    public DislikeManager() {
    }
    private static DislikeManager instance;
    public static synchronized com.bytedance.sdk.openadsdk.dislike.DislikeManager getInstance() {
        if (instance == null) {
            instance = new DislikeManager();
        }
        return instance;
    }
    public void report(com.bytedance.sdk.openadsdk.core.model.AdInfo2 adInfo2, java.util.List list) {
    }
}
