package com.daltedex.ads.naga;

import android.app.Activity;

import com.daltedex.ads.naga.core.AdSession;

/** A rewarded video ad: shown full screen; the listener hears whether the user earned the reward. */
public interface RewardedVideoAd {
    AdSession getAdData();

    void setAdListener(AdListener listener);

    void show(Activity activity);

    interface AdListener {
        void onAdExposed();

        void onAdClicked();

        void onAdDismiss();

        void onAdRewarded(boolean rewarded, String rewardName, int rewardAmount);

        void onVideoComplete();

        void onVideoError();
    }
}
