// Stand-in for the Pangle ad SDK's DownloadListenerDispatcher (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.downloadnew.core;

public class DownloadListenerDispatcher {
    public DownloadListenerDispatcher() {
    }
    public void addListener(com.bytedance.sdk.openadsdk.TTAppDownloadListener tTAppDownloadListener) {
    }
    public void clear() {
    }
    public void onDownloadActive(long value, long value2, String string, String string2) {
    }
    public void onDownloadFailed(long value, long value2, String string, String string2) {
    }
    public void onDownloadFinished(long value, String string, String string2) {
    }
    public void onDownloadPaused(long value, long value2, String string, String string2) {
    }
    public void onIdle() {
    }
    public void onInstalled(String string, String string2) {
    }
}
