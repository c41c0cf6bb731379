// Stand-in for the Pangle ad SDK's StrategyProvider (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.core;

public class StrategyProvider<T> {
    public StrategyProvider() {
    }
    public com.bytedance.sdk.openadsdk.analytics.UploadBatch selectBatch(java.util.List list) {
        return null;
    }
    public com.bytedance.sdk.openadsdk.analytics.UploadBatch upload(org.json.JSONObject jSONObject) {
        return null;
    }
}
