// Stand-in for the Pangle ad SDK's ReportPayload (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.report.model;

public interface ReportPayload {
    default String getAdId() { return null; }
    default org.json.JSONObject getJson() { return null; }
    default com.bytedance.sdk.openadsdk.report.model.ReportBuilder setExtra(String string) { return null; }
    default com.bytedance.sdk.openadsdk.report.model.ReportPayload setLabel(String string) { return null; }
    default com.bytedance.sdk.openadsdk.report.model.ReportPayload setTimestamp(long value) { return null; }
    default org.json.JSONObject toJson() { return null; }
}
