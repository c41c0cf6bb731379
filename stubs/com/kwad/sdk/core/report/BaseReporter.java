// Stand-in for the Kuaishou ad SDK's BaseReporter (not in the first commit): called members only.
package com.kwad.sdk.core.report;

public class BaseReporter {
    public BaseReporter() {
    }
    public com.kwad.sdk.core.network.Request createRequest(java.util.List list) {
        return null;
    }
    public void enqueue(com.kwad.sdk.core.report.ReportSupplier reportSupplier) {
    }
    public String getReportType() {
        return null;
    }
    public void init(android.content.Context context) {
    }
}
