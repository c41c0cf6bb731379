// Stand-in for the Pangle ad SDK's AdEvent (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.analytics;

public class AdEvent {
    public AdEvent() {
    }
    public static com.bytedance.sdk.openadsdk.analytics.AdEvent createEntry(android.content.Context context, String string, String string2, String string3, org.json.JSONObject jSONObject) {
        return null;
    }
    public static com.bytedance.sdk.openadsdk.analytics.AdEvent createTimedEntry(String string, String string2, String string3, long value, long value2, org.json.JSONObject jSONObject) {
        return null;
    }
}
