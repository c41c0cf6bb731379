package com.daltedex.ads.naga.core;

/** Hears a rewarded video ad's page: the video ended, the reward was earned (or not), the page closed, errors. */
public interface VideoAdListener extends AdEventCallback {
    void onVideoEnd(boolean isComplete);

    void onReward(boolean isComplete);

    void onClose();

    void onVideoError();
}
