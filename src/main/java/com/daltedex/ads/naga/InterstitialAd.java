package com.daltedex.ads.naga;

import android.app.Activity;

/** An interstitial ad: shown full screen over the given activity. */
public interface InterstitialAd {
    void setAdListener(AdListener listener);

    void show(Activity activity);

    interface AdListener {
        void onAdExposed();

        void onAdClicked();

        void onAdDismiss();
    }
}
