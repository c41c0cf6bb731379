// Stand-in for the Sigmob ad SDK's SplashAdSetting (not in the first commit): called members only.
package com.sigmob.sdk.common.models.sigdsp.pb;

public class SplashAdSetting {
    public SplashAdSetting() {
    }
}
