// Stand-in for the Pangle ad SDK's DownloadEventExtra (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.downloadnew.control.model;

public class DownloadEventExtra {
    public com.bytedance.sdk.openadsdk.core.model.AdInfo2 adInfo;
    public String eventTag;
    public DownloadEventExtra() {
    }
    public static com.bytedance.sdk.openadsdk.downloadnew.control.model.DownloadEventExtra fromJson(org.json.JSONObject jSONObject) {
        return null;
    }
    public void setEventLabel(String string) {
    }
}
