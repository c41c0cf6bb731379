// Stand-in for the Kuaishou ad SDK's ReportItem (not in the first commit): called members only.
package com.kwad.sdk.core.report;

public class ReportItem {
    public String reportId;
    public ReportItem() {
    }
    public void fromJson(org.json.JSONObject jSONObject) {
    }
    public org.json.JSONObject toJson() {
        return null;
    }
}
