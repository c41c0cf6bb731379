/*
 * Forwards ad lifecycle events to an optional RewardedVideoAd.AdListener, and each event does
 * nothing while no listener is set. Exposure and click map one-to-one to listener calls, while a
 * dismissal with an error reaches the listener as a plain dismissal.
 */
package com.daltedex.ads.naga.core;

import com.daltedex.ads.naga.RewardedVideoAd;

import to.jp.df.download.StringDecoder;

public class AdEventListener implements AdEventCallback {
    public RewardedVideoAd.AdListener listener;

    /**
     * The error code is not passed on, so the listener cannot tell this dismissal from a normal
     * one.
     */
    public void onDismissWithError(AdErrorCode errorCode) {
        // Builds a message from the error; the result is not used.
        AdTracker.newBuilder(StringDecoder.decode("")).append(
                errorCode.code).append(StringDecoder.decode("")).append(
                errorCode.message).toString();
        if (listener != null) {
            listener.onAdDismiss();
        }
    }

    @Override
    public void onExposed() {
        if (listener != null) {
            listener.onAdExposed();
        }
    }

    @Override
    public void onClicked() {
        if (listener != null) {
            listener.onAdClicked();
        }
    }
}
