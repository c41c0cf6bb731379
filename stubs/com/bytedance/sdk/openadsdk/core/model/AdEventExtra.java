// Stand-in for the Pangle ad SDK's AdEventExtra (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.core.model;

public class AdEventExtra {
    public AdEventExtra() {
    }
    public org.json.JSONObject toJson() {
        return null;
    }
}
