// Stand-in for the Pangle ad SDK's VideoControl (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.core.video.nativevideo;

public interface VideoControl {
    long getCurrentPosition();
    long getCurrentPositionWithOffset();
    long getDuration();
    int getPlayPercent();
    long getPlayedPosition();
    long getTotalDuration();
    com.bytedance.sdk.openadsdk.core.video.nativevideo.VideoControlView getVideoLayout();
    com.bytedance.sdk.openadsdk.core.video.player.VideoPlayerEngine getVideoPlayer();
    void handleMessage(android.os.Message message);
    boolean isBuffering();
    boolean isPausedByUser();
    boolean isShowingCover();
    void onClickBack(com.bytedance.sdk.openadsdk.core.video.nativevideo.VideoViewListener videoViewListener, android.view.View view);
    void onClickContainer(com.bytedance.sdk.openadsdk.core.video.nativevideo.VideoViewListener videoViewListener, android.view.View view);
    void onClickFullScreen(com.bytedance.sdk.openadsdk.core.video.nativevideo.VideoViewListener videoViewListener, android.view.View view);
    void onClickPlay(com.bytedance.sdk.openadsdk.core.video.nativevideo.VideoViewListener videoViewListener, android.view.View view);
    void onClickPlayerArea(com.bytedance.sdk.openadsdk.core.video.nativevideo.VideoViewListener videoViewListener, android.view.View view);
    void onClickReplay(com.bytedance.sdk.openadsdk.core.video.nativevideo.VideoViewListener videoViewListener, android.view.View view);
    void onCompletionChanged(boolean flag);
    void onDestroy();
    void onDetach();
    void onFinish(boolean flag);
    void onPause();
    void onProgressChanged(com.bytedance.sdk.openadsdk.core.video.nativevideo.VideoViewListener videoViewListener, int value, boolean flag);
    void onScreenEvent(com.bytedance.sdk.openadsdk.core.widget.event.ScreenEvent screenEvent, String string);
    void onStartTrackingTouch(com.bytedance.sdk.openadsdk.core.video.nativevideo.VideoViewListener videoViewListener, int value);
    void onStateChanged(com.bytedance.sdk.openadsdk.core.video.nativevideo.VideoControl.PlayerState playerState);
    void onStopTrackingTouch(com.bytedance.sdk.openadsdk.core.video.nativevideo.VideoViewListener videoViewListener, int value);
    void onSurfaceChanged(com.bytedance.sdk.openadsdk.core.video.nativevideo.VideoViewListener videoViewListener, android.view.SurfaceHolder surfaceHolder, int value, int value2, int value3);
    void onSurfaceCreated(com.bytedance.sdk.openadsdk.core.video.nativevideo.VideoViewListener videoViewListener, android.view.SurfaceHolder surfaceHolder);
    void onSurfaceDestroyed(com.bytedance.sdk.openadsdk.core.video.nativevideo.VideoViewListener videoViewListener, android.view.SurfaceHolder surfaceHolder);
    void onSurfaceTextureAvailable(com.bytedance.sdk.openadsdk.core.video.nativevideo.VideoViewListener videoViewListener, android.graphics.SurfaceTexture surfaceTexture);
    void onSurfaceTextureDestroyed(com.bytedance.sdk.openadsdk.core.video.nativevideo.VideoViewListener videoViewListener, android.graphics.SurfaceTexture surfaceTexture);
    void onVisibilityChanged(com.bytedance.sdk.openadsdk.core.video.nativevideo.VideoViewListener videoViewListener, android.view.View view, boolean flag, boolean flag2);
    void pausePlayback();
    boolean play(String string, String string2, int value, int value2, java.util.List<String> list, String string3, long value3, boolean flag);
    void release();
    void setDuration(long value);
    void setEnableProgress(boolean flag);
    void setExtraParams(java.util.Map<String,Object> map);
    void setMuted(boolean flag);
    void setPlayerCallback(com.bytedance.sdk.openadsdk.core.video.nativevideo.VideoControl.PlayerCallback playerCallback);
    void setPosition(long value);
    void setShowCover(boolean flag);
    void setSoundOff(boolean flag);
    void setTimeOffset(long value);
    void setVideoListener(com.bytedance.sdk.openadsdk.core.video.nativevideo.VideoEventListener videoEventListener);
    void stopVideo();

    public static class PlayerCallback {
        public PlayerCallback() {
        }
        public void onPlayError(long value, int value2) {
        }
        public void onPlayStart(long value, int value2) {
        }
        public void onProgressUpdate(long value, long value2) {
        }
        public void onTimeout() {
        }
    }

    public static class PlayerState {
        public PlayerState() {
        }
    }
}
