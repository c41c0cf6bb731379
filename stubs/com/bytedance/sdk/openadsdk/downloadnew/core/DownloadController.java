// Stand-in for the Pangle ad SDK's DownloadController (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.downloadnew.core;

public interface DownloadController {
    void addListener(com.bytedance.sdk.openadsdk.TTAppDownloadListener tTAppDownloadListener);
    void addListener(com.bytedance.sdk.openadsdk.TTAppDownloadListener tTAppDownloadListener, boolean flag);
    void bindActivity(android.app.Activity activity);
    void bindView(android.view.View view);
    boolean canDirectDownload();
    void cancelDownload();
    void destroy();
    void handleClick();
    void handleMessage(android.os.Message message);
    boolean isInstalled();
    boolean onDownloadAction();
    void pause();
    void performDownload();
    void resume();
    void setResultCallback(int value, com.bytedance.sdk.openadsdk.downloadnew.core.DownloadController.ResultCallback resultCallback);
    void start2();
    boolean tryDeepLink(boolean flag);
    boolean tryLaunch(boolean flag);
    boolean tryOpenWebLink();

    public static class ResultCallback {
        public ResultCallback() {
        }
    }
}
