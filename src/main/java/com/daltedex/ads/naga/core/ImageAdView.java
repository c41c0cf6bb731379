/*
 * Fills the given container with a full-size ImageView that scales the ad image to fit, then loads
 * the ad's image URL into it through a request from AdUtils.createTracker.
 */
package com.daltedex.ads.naga.core;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

public class ImageAdView extends ColorConfigurableView {
    public ImageAdView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void bindContainer(@NonNull FrameLayout container) {
        ImageView iv = new ImageView(context);
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(iv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // Only style 2 makes the image clickable; with any other style the image takes no clicks.
        if (style == 2) {
            iv.setOnClickListener(defaultClickListener);
        }
        ImageRequest request = AdUtils.createTracker(context);
        request.url = adData.config.imageUrl;
        request.bindView(iv);
    }
}
