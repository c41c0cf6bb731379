package com.daltedex.ads.naga.core;

/** Hears that an ad was shown (exposed) and clicked. */
public interface AdEventCallback {
    void onExposed();

    void onClicked();
}
