// Stand-in for the Kuaishou ad SDK's SplashContext (not in the first commit): called members only.
package com.kwad.sdk.splashscreen;

public class SplashContext {
    public com.kwad.sdk.api.KsSplashScreenAd.SplashScreenAdInteractionListener adInteractionListener;
    public com.kwad.sdk.core.response.model.AdTemplate adTemplate;
    public java.util.List<com.kwad.sdk.reward.callback.RewardLifecycleCallback> lifecycleCallbacks;
    public android.view.View rootView;
    public com.kwad.sdk.splashscreen.SplashVideoPlayHelper videoPlayHelper;
    public com.kwad.sdk.splashscreen.SplashVisibilityHelper visibilityHelper;
    public SplashContext() {
    }
}
