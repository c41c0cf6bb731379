/*
 * Interstitial ad that passes listener events through an AdEventForwarder and starts
 * InterstitialAdActivity with its session the first time show succeeds.
 */
package com.daltedex.ads.naga.core;

import android.app.Activity;

import com.daltedex.ads.naga.InterstitialAd;

import app.components.InterstitialAdActivity;

/**
 * 插屏广告
 */
public class InterstitialAdImpl extends AdBase implements InterstitialAd {
    public AdEventForwarder callback;
    public boolean shown;

    public InterstitialAdImpl(AdSession adSession) {
        super(adSession);
        callback = new AdEventForwarder();
    }

    @Override
    public void setAdListener(AdListener listener) {
        callback.listener = listener;
    }

    @Override
    public void show(Activity activity) {
        if (activity == null) return;
        AdSession session = getAdSession();
        if (session == null) return;
        // shown is set before the activity starts, so later calls do nothing even if that launch
        // failed; a null activity or session returns earlier and does not use up the single show.
        if (shown) return;
        shown = true;
        InterstitialAdActivity.start(activity, session);
    }

}
