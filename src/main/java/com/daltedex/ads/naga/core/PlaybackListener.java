package com.daltedex.ads.naga.core;

/** A page with a video in it: told to pause/resume it, and how long it was shown, played and looked at. */
public interface PlaybackListener {
    void pausePlay();

    void startPlay();

    void resumePlay();

    void onExposure(long startTime, long duration);

    void onPlayback(long startTime, long duration);

    void onDwell(long startTime, long duration);
}
