/*
 * Relays ad exposure, click and dismiss events to an optional InterstitialAd.AdListener, and skips
 * each event when no listener is set.
 */
package com.daltedex.ads.naga.core;

import com.daltedex.ads.naga.InterstitialAd;

import to.jp.df.download.StringDecoder;

public class AdEventForwarder implements AdEventCallback {
    /**
     * Set by InterstitialAdImpl.setAdListener and may be null, so each callback checks it before
     * use.
     */
    public InterstitialAd.AdListener listener;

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

    /**
     * Notifies the listener of dismissal; the error code and message are not passed on to it.
     */
    public void handleDismiss(AdErrorCode errorCode) {
        new StringBuilder(StringDecoder.decode("")).
                append(errorCode.code).
                append(StringDecoder.decode("")).
                append(errorCode.message).toString();
        if (listener != null) {
            listener.onAdDismiss();
        }
    }
}
