// Stand-in for the Pangle ad SDK's TTDownloadEventLogger (not in the first commit): called members only.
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
