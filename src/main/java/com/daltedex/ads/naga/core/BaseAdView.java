package com.daltedex.ads.naga.core;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;

import com.daltedex.ads.naga.R;

/**
 * The rewarded video page: the reward countdown, close buttons, volume, bottom bar and end card
 * (RewardAdView, laid out from __naga__reward_video) over the video the subclass adds.
 */
public class BaseAdView extends RewardAdView {
    public AdViewListener listener;
    /** How the video plays: 1 by itself. */
    public int playConfig = 1;

    public BaseAdView(@NonNull Context context) {
        super(context);
    }

    public static AdViewListener getCallback(BaseAdView view) {
        return view.listener;
    }

    /** The video is in place: the page's controls go over it. */
    public void onDataBound() {
        rootView = LayoutInflater.from(context).inflate(R.layout.__naga__reward_video, this, false);
        addView(rootView);
        initAd();
    }

    /** The page is closed by its end card or button. */
    public void dismissWith(String event) {
        reportLog(event);
        closeAd(this);
    }

    public void finishAd() {
        closeAd(this);
    }

    /** Opens the ad's link (click trackers, then the landing page or download). */
    public void openAdUrl(String url, String placement) {
        reportEvent(url, placement);
    }

    public void onRelease() {
        destroy();
    }
}
