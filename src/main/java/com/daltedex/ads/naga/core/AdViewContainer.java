/*
 * Container view that hosts one HtmlAdView built from the HTML in the ad data's config and sized
 * to fill the whole area. setData checks the HTML, connects the child view to the container's
 * state listener and session, and adds it centered. destroy tears down both the container and the
 * child view.
 */
package com.daltedex.ads.naga.core;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class AdViewContainer extends AdContainerView {

    public HtmlAdView adView;

    public AdViewContainer(@NonNull Context context) {
        super(context);
        enabled = false;
    }

    @Override
    public void destroy() {
        super.destroy();
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public void setData(@NonNull AdData2 data) throws AdException {
        adData = data;
        // Null or empty HTML is rejected before any view is created, although adData has already
        // been replaced by the new data.
        if (TextUtils.isEmpty(adData.config.html)) {
            throw new AdException(AdErrorCode.EMPTY_HTML);
        }
        try {
            adView = new HtmlAdView(context);
            adView.setAdStateListener(stateListener);
            adView.setAdSession(adSession);
            adView.setData(adData);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            addView(adView, layoutParams);
        } catch (Exception e) {
            // Any exception while creating, configuring or attaching the view, including one from
            // HtmlAdView.setData, becomes HTML_VIEW_FAILED and the original cause is dropped.
            throw new AdException(AdErrorCode.HTML_VIEW_FAILED);
        }
    }
}
