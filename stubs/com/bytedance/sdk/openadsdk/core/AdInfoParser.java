// Stand-in for the Pangle ad SDK's AdInfoParser (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.core;

public class AdInfoParser {
    public AdInfoParser() {
    }
    public static com.bytedance.sdk.openadsdk.core.model.AdInfo2 parse(org.json.JSONObject jSONObject) {
        return null;
    }
}
