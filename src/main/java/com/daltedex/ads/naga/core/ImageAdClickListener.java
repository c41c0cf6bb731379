package com.daltedex.ads.naga.core;

import android.view.View;

/** A tap on an image ad: the ad's click (trackers, then its landing page). */
public class ImageAdClickListener implements View.OnClickListener {
    public final ImageAdView2 view;

    public ImageAdClickListener(ImageAdView2 view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.reportEvent(ImageAdView2.getAdData(view).config.landingUrl, null);
    }
}
