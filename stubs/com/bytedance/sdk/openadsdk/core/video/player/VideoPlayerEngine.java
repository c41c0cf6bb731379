// Stand-in for the Pangle ad SDK's VideoPlayerEngine (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.core.video.player;

public class VideoPlayerEngine {
    public VideoPlayerEngine() {
    }
    public VideoPlayerEngine(com.bytedance.sdk.openadsdk.utils.WeakHandler weakHandler) {
    }
    public void detach() {
    }
    public long getCurrentPosition() {
        return 0L;
    }
    public android.media.MediaPlayer getMediaPlayer() {
        return null;
    }
    public long getPlayedTime() {
        return 0L;
    }
    public long getTotalDuration() {
        return 0L;
    }
    public boolean isPaused() {
        return false;
    }
    public boolean isPlaying() {
        return false;
    }
    public boolean isStarted() {
        return false;
    }
    public void pause() {
    }
    public void prepare(com.bytedance.sdk.openadsdk.core.video.model.VideoPlayParams videoPlayParams) {
    }
    public void release() {
    }
    public void seekTo(long value) {
    }
    public void setDisplay(android.view.SurfaceHolder surfaceHolder) {
    }
    public void setMute(boolean flag) {
    }
    public void setSurfaceTexture(android.graphics.SurfaceTexture surfaceTexture) {
    }
    public void start(boolean flag, long value, boolean flag2) {
    }
    public void stop() {
    }
    public void updateDuration() {
    }
    public void updateProgress() {
    }
}
