/*
 * Wraps an AdSession as a RewardedVideoAd. Its listener is stored on an AdEventListener, and the
 * ad is shown by launching RewardActivity at most once.
 */
package com.daltedex.ads.naga.core;

import android.app.Activity;

import com.daltedex.ads.naga.RewardedVideoAd;

import app.components.RewardActivity;

public class RewardedVideoAdImpl extends AdBase implements RewardedVideoAd {

    public boolean shown;

    public AdEventListener callbacks = new AdEventListener();

    public RewardedVideoAdImpl(AdSession tracker) {
        super(tracker);
    }

    @Override
    public AdSession getAdData() {
        return session;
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
        final AdSession tracker = this.session;
        if (tracker == null) {
            return;
        }
        // A null activity or session returns before shown is set, so a later call can still show.
        // After one launch, each further call does nothing.
        if (shown) {
            return;
        }
        shown = true;
        RewardActivity.launch(activity, tracker);
    }
}
