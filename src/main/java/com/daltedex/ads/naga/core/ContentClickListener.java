package com.daltedex.ads.naga.core;

import android.view.View;

/** A tap on the rewarded video's bar: the ad's click (trackers, then its landing page). */
public class ContentClickListener implements View.OnClickListener {
    public final RewardAdView view;

    public ContentClickListener(RewardAdView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.reportEvent(view.adData.config.landingUrl, null);
    }
}
