// Stand-in for the Pangle ad SDK's ReportDispatcher (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.report.cache;

public interface ReportDispatcher {
    default void dispatchPending() { loadPending(); }
    void loadPending();
    void report(com.bytedance.sdk.openadsdk.report.model.ReportPayload reportPayload);
    void report(com.bytedance.sdk.openadsdk.report.model.ReportPayload reportPayload, boolean flag);
    void shutdown();
}
