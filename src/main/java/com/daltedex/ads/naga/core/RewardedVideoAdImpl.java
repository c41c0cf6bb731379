package com.daltedex.ads.naga.core;

import android.app.Activity;

import com.daltedex.ads.naga.RewardedVideoAd;

import app.components.RewardActivity;

public class RewardedVideoAdImpl extends AdBase implements RewardedVideoAd {

    public boolean shown;

    public AdEventListener callbacks = new AdEventListener();

    public RewardedVideoAdImpl(AdEventTracker tracker) {
        super(tracker);
    }

    @Override
    public AdEventTracker getAdData() {
        return tracker;
    }

    @Override
    public void setAdListener(RewardedVideoAd.AdListener listener) {
        callbacks.listener = listener;
    }

    @Override
    public void show(Activity activity) {
        if (activity == null) {
            return;
        }
        final AdEventTracker tracker = this.tracker;
        if (tracker == null) {
            return;
        }
        if (shown) {
            return;
        }
        shown = true;
        RewardActivity.launch(activity, tracker);
    }
}
