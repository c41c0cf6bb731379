// Stand-in for the Pangle ad SDK's VideoControlView (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.core.video.nativevideo;

public class VideoControlView {
    public VideoControlView() {
    }
    public VideoControlView(android.content.Context context, android.view.View view, boolean flag, java.util.EnumSet enumSet, com.bytedance.sdk.openadsdk.core.model.AdInfo2 adInfo2, com.bytedance.sdk.openadsdk.core.video.nativevideo.VideoControl videoControl) {
    }
    public void attachTo(android.view.ViewGroup viewGroup) {
    }
    public void cancelAutoHide() {
    }
    public boolean checkSeekProgress(int value) {
        return false;
    }
    public void enterFullScreen(android.view.ViewGroup viewGroup) {
    }
    public void exitFullScreen(android.view.ViewGroup viewGroup) {
    }
    public com.bytedance.sdk.openadsdk.core.video.renderview.RenderView getRenderView() {
        return null;
    }
    public void hideCover() {
    }
    public void hideLoading() {
    }
    public void hideNetworkTip() {
    }
    public boolean isViewReady() {
        return false;
    }
    public void release() {
    }
    public void resetProgress() {
    }
    public void resetState() {
    }
    public void scheduleAutoHide() {
    }
    public void setControlVisibility(int value) {
    }
    public void setControlsVisible(boolean flag) {
    }
    public void setListener(com.bytedance.sdk.openadsdk.core.video.nativevideo.VideoControl videoControl) {
    }
    public void setLoadingVisibility(int value) {
    }
    public void setMenuVisible(boolean flag, boolean flag2) {
    }
    public void setMuted(boolean flag) {
    }
    public void setProgressPercent(int value) {
    }
    public void setVideoSize(int value, int value2) {
    }
    public void showActionBar(boolean flag, boolean flag2, boolean flag3) {
    }
    public void showCoverImage(com.bytedance.sdk.openadsdk.core.model.AdInfo2 adInfo2, java.lang.ref.WeakReference weakReference, boolean flag) {
    }
    public void showLoading() {
    }
    public boolean showNetworkTip(int value, com.bytedance.sdk.openadsdk.core.model.AdVideoInfo adVideoInfo) {
        return false;
    }
    public void updatePlayButton(boolean flag, boolean flag2) {
    }
    public void updateProgress(long value, long value2) {
    }
    public void updateSeekPosition(long value) {
    }
}
