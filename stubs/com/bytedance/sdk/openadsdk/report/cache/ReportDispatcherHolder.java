// Stand-in for the Pangle ad SDK's ReportDispatcherHolder (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.report.cache;

public class ReportDispatcherHolder {
    public ReportDispatcherHolder() {
    }
    public static com.bytedance.sdk.openadsdk.report.cache.ReportDispatcher get() {
        return null;
    }
}
