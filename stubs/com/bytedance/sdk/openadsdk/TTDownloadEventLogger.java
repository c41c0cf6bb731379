// Stand-in for the Pangle ad SDK (com.bytedance)'s TTDownloadEventLogger (not in the first commit): called members only.
// (generated)
package com.bytedance.sdk.openadsdk;

public class TTDownloadEventLogger {
    public TTDownloadEventLogger() {
    }
    public void onEvent(to.jp.df.download.AppEvent appEvent) {
    }
    public void onV3Event(to.jp.df.download.AppEvent appEvent) {
    }
    public boolean shouldFilterOpenSdkLog() {
        return false;
    }
}
