package com.daltedex.ads.naga.core;

import android.content.Context;

import androidx.annotation.NonNull;

/** An ad view that shows the ad's picture; once the picture is in place the ad may be closed (interstitial). */
public class ImageAdContainer extends AdContainerView {
    public ImageAdContainer(@NonNull Context context) {
        super(context);
    }

    public void onContentAdded() {
        active = true;
    }
}
