// Stand-in for the Kuaishou ad SDK's SplashVideoPlayHelper (not in the first commit): called members only.
package com.kwad.sdk.splashscreen;

public class SplashVideoPlayHelper {
    public SplashVideoPlayHelper() {
    }
    public void addPlayStateListener(com.kwad.sdk.contentalliance.detail.video.VideoPlayListener videoPlayListener) {
    }
    public long getPlayDuration() {
        return 0L;
    }
    public void releasePlayer() {
    }
    public void removePlayStateListener(com.kwad.sdk.contentalliance.detail.video.VideoPlayListener videoPlayListener) {
    }
    public void setSoundEnabled(boolean flag) {
    }
}
