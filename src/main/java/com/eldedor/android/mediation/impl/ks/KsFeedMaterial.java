/*
 * Wraps one loaded KsFeedAd as a strip material. The constructor registers a
 * FeedInteractionListener on the ad, so the ad's interaction callbacks come back to this material.
 * getAdView asks the ad for its feed view with the platform's current Activity, or with the
 * application context when there is none. addStrip and destroy both get their view through
 * getAdView and detach it from any parent it has.
 */
package com.eldedor.android.mediation.impl.ks;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.kwad.sdk.api.KsFeedAd;
import com.eldedor.android.mediation.impl.StripMaterialImpl;

import to.jp.df.download.Checks;
import to.jp.df.download.StringDecoder;

public final class KsFeedMaterial extends StripMaterialImpl {
    private final KsFeedAd feedAd;

    public KsFeedMaterial(KsFeedAd feedAd) {
        Checks.checkParameterNotNull(feedAd, StringDecoder.decode(""));
        this.feedAd = feedAd;
        this.feedAd.setAdInteractionListener(new FeedInteractionListener(this));
    }

    public static KsFeedAd getFeedAd(KsFeedMaterial material) {
        return material.feedAd;
    }

    @Override
    public int getMaterialType() {
        // Fixed material type code; feed uses 83, while the full-screen and reward materials
        // return 81 and 80.
        return 83;
    }

    /**
     * There is nothing to pause or resume, so both lifecycle hooks are empty.
     */
    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public View getAdView() {
        Activity activity = KSPlatform.Companion.getPlatformUniform().getActivityContext();
        Context context = activity == null ? KSPlatform.Companion.getAppContext() : activity;
        return feedAd.getFeedView(context);
    }

    @Override
    public boolean addStrip(ViewGroup layout) {
        Checks.checkParameterNotNull(layout, StringDecoder.decode(""));

        View adView = getAdView();
        ViewParent parent = adView == null ? null : adView.getParent();
        ViewGroup parentView = parent instanceof ViewGroup ? (ViewGroup) parent : null;
        // An Android view can have only one parent, and adding an attached view throws
        // IllegalStateException; detaching first lets the view move into the new layout.
        if (parentView != null) {
            parentView.removeView(adView);
        }

        // The add runs later from the layout's message queue through post, not inline, and true is
        // returned without waiting for it.
        layout.post(new AddViewRunnable(adView, layout));

        return true;
    }

    @Override
    public void destroy() {
        // Only detaches the view; the feed ad itself is not released here.
        View adView = getAdView();
        ViewParent parent = adView == null ? null : adView.getParent();
        ViewGroup parentView = parent instanceof ViewGroup ? (ViewGroup) parent : null;
        if (parentView != null) {
            parentView.removeView(adView);
        }
    }
}
