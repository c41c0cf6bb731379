package com.daltedex.ads.naga.core;

/** The rewarded video's playback drives its page: shown on start, countdown, reward at the end. */
public class VideoAdPlaybackListener implements VideoListener {
    public final VideoAdView view;

    public VideoAdPlaybackListener(VideoAdView view) {
        this.view = view;
    }

    @Override
    public void play() {
        view.markShown();
    }

    @Override
    public void onPlayProgress(int current, int duration) {
        if (duration > 0 && !view.isFinished) {
            view.updateCountdown(current, duration);
        }
    }

    @Override
    public void onVideoComplete() {
        if (!view.isFinished) {
            view.hideReward(true);
        }
    }

    @Override
    public void onVideoError() {
        if (view.stateListener instanceof VideoAdListener) {
            ((VideoAdListener) view.stateListener).onVideoError();
        }
    }
}
