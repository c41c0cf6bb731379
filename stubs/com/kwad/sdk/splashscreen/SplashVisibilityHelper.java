// Stand-in for the Kuaishou ad SDK's SplashVisibilityHelper (not in the first commit): called members only.
package com.kwad.sdk.splashscreen;

public class SplashVisibilityHelper {
    public SplashVisibilityHelper() {
    }
    public void registerListener(com.kwad.sdk.core.visibility.AdLifecycleListener adLifecycleListener) {
    }
    public void unregisterListener(com.kwad.sdk.core.visibility.AdLifecycleListener adLifecycleListener) {
    }
}
