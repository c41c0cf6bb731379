// Stand-in for the Pangle ad SDK (com.bytedance)'s StatsUploader (not in the first commit): called members only.
// (generated)
package com.bytedance.sdk.openadsdk.core;

public interface StatsUploader {
    default void upload(org.json.JSONObject jSONObject, int value) {}
}
