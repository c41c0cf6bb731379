// Stand-in for the Kuaishou ad SDK's VideoPlayer (not in the first commit): called members only.
package com.kwad.sdk.core.video.player;

public class VideoPlayer {
    public VideoPlayer() {
    }
    public int getVideoHeight() {
        return 0;
    }
    public int getVideoWidth() {
        return 0;
    }
    public void registerListener(com.kwad.sdk.contentalliance.detail.video.VideoPlayListener videoPlayListener) {
    }
    public void unregisterListener(com.kwad.sdk.contentalliance.detail.video.VideoPlayListener videoPlayListener) {
    }

    public interface VideoEventListener {
        void onPrepared(com.kwad.sdk.core.video.player.VideoPlayer videoPlayer);
    }
}
