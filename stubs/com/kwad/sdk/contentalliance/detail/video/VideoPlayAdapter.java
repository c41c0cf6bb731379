// Stand-in for the Kuaishou ad SDK's VideoPlayAdapter: a VideoPlayListener with empty callbacks, plus the
// completion/progress callbacks the presenters override.
package com.kwad.sdk.contentalliance.detail.video;

public class VideoPlayAdapter implements VideoPlayListener {
    @Override
    public void onVideoBufferingEnd() {
    }

    @Override
    public void onVideoBufferingStart() {
    }

    @Override
    public void onVideoCompleted() {
        onVideoPlayCompleted();
        onPlayCompleted();
    }

    @Override
    public void onVideoPaused() {
    }

    @Override
    public void onVideoPlayProgress(long duration, long position) {
        onPlayProgress(duration, position);
    }

    @Override
    public void onVideoPlayStart() {
    }

    @Override
    public void onVideoPlaying() {
    }

    @Override
    public void onVideoPrepared() {
    }

    @Override
    public void onVideoPreparing() {
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
    }

    public void onVideoPlayCompleted() {
    }

    public void onPlayCompleted() {
    }

    public void onPlayComplete() {
    }

    public void onPlayError(int what, int extra) {
    }

    public void onPlayProgress(long duration, long position) {
    }

    public void onVideoPlayStarted() {
    }
}
