// Stand-in for the Kuaishou ad SDK's DetailVideoController (not in the first commit): called members only.
package com.kwad.sdk.contentalliance.detail.video;

public class DetailVideoController {
    public DetailVideoController() {
    }
    public DetailVideoController(com.kwad.sdk.contentalliance.detail.video.DetailVideoView detailVideoView) {
    }
    public void addPlayListener(com.kwad.sdk.contentalliance.detail.video.VideoPlayListener videoPlayListener) {
    }
    public int getCurrentPosition() {
        return 0;
    }
    public int getDuration() {
        return 0;
    }
    public Object getPlayer() {
        return null;
    }
    public void pause() {
    }
    public void prepare() {
    }
    public void release() {
    }
    public void removePlayListener(com.kwad.sdk.contentalliance.detail.video.VideoPlayListener videoPlayListener) {
    }
    public void resume() {
    }
    public void setVideoConfig(com.kwad.sdk.contentalliance.detail.video.DetailVideoConfig detailVideoConfig) {
    }
    public void setVideoEventListener(com.kwad.sdk.core.video.player.VideoPlayer.VideoEventListener videoEventListener) {
    }
    public void setVolume(float value, float value2) {
    }
    public void start() {
    }
    public void stop() {
    }
}
