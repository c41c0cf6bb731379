// Stand-in for the Kuaishou ad SDK's VideoPlayListener: the video player's state callbacks.
package com.kwad.sdk.contentalliance.detail.video;

public interface VideoPlayListener {
    void onVideoBufferingEnd();

    void onVideoBufferingStart();

    void onVideoCompleted();

    void onVideoPaused();

    void onVideoPlayProgress(long duration, long position);

    void onVideoPlayStart();

    void onVideoPlaying();

    void onVideoPrepared();

    void onVideoPreparing();

    void onVideoSizeChanged(int width, int height);
}
