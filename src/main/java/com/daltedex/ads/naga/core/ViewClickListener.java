package com.daltedex.ads.naga.core;

import android.view.View;

/** A tap on a video ad container: the ad's click. */
public class ViewClickListener implements View.OnClickListener {
    public final VideoAdContainer container;

    public ViewClickListener(VideoAdContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        if (container.adData != null && container.adData.config != null) {
            AdUtils.handleClick(container.adData.config.landingUrl, container.tracker, v.getContext());
        }
    }
}
