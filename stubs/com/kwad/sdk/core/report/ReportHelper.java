// Stand-in for the Kuaishou ad SDK's ReportHelper (not in the first commit): called members only.
package com.kwad.sdk.core.report;

public class ReportHelper {
    public ReportHelper() {
    }
    public static String getDeviceId() {
        return null;
    }
    public static long getElapsedTime() {
        return 0L;
    }
}
