package com.daltedex.ads.naga.core;

import android.content.Context;

import androidx.annotation.NonNull;

/** An ad view drawn from a template: the content, then its controls; release() lets its media go. */
public class BaseTemplateView extends AdContainerView {
    public BaseTemplateView(@NonNull Context context) {
        super(context);
    }

    /** Makes the view clickable: a tap is the ad's click. */
    public void setupViews() {
        setOnClickListener(v -> reportEvent(adData.config.landingUrl, null));
    }

    public void release() {
        destroy();
    }
}
