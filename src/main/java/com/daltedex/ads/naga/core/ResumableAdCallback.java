package com.daltedex.ads.naga.core;

/** An ad listener that is told when the ad's page comes back (AdContainerView.resumeAd). */
public interface ResumableAdCallback extends AdEventCallback {
    void resume();
}
