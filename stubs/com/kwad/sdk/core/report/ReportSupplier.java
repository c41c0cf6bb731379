// Stand-in for the Kuaishou ad SDK's ReportSupplier (not in the first commit): called members only.
package com.kwad.sdk.core.report;

public interface ReportSupplier {
    com.kwad.sdk.core.report.ReportItem getReportItem();
}
