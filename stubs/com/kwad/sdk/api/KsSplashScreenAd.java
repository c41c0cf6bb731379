// Stand-in for the Kuaishou ad SDK's KsSplashScreenAd: only its interaction listener type is used (by the splash
// presenters); no splash load is offered by this stand-in.
package com.kwad.sdk.api;

public class KsSplashScreenAd {
    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();
    }
}
