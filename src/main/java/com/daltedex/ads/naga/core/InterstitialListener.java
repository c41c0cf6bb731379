package com.daltedex.ads.naga.core;

/** The interstitial page: told when the ad was shown/clicked, when it may be closed, and to close. */
public interface InterstitialListener extends AdEventCallback {
    void setCanClose(boolean canClose);

    void onClose();
}
