// Stand-in for the Pangle ad SDK's StatsUploader (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.core;

public interface StatsUploader {
    default void upload(org.json.JSONObject jSONObject, int value) {}
}
