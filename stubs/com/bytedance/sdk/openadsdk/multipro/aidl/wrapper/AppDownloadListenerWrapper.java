// Stand-in for the Pangle ad SDK's AppDownloadListenerWrapper (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.multipro.aidl.wrapper;

public class AppDownloadListenerWrapper extends com.bytedance.sdk.openadsdk.ITTAppDownloadListener {
    public AppDownloadListenerWrapper() {
    }
    public AppDownloadListenerWrapper(com.bytedance.sdk.openadsdk.TTAppDownloadListener tTAppDownloadListener) {
    }
}
