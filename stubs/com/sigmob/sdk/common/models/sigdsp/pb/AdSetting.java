// Stand-in for the Sigmob ad SDK's AdSetting (not in the first commit): called members only.
package com.sigmob.sdk.common.models.sigdsp.pb;

public class AdSetting {
    public int retry_count;
    public com.sigmob.sdk.common.models.sigdsp.pb.RvAdSetting rv_setting;
    public com.sigmob.sdk.common.models.sigdsp.pb.SplashAdSetting splash_setting;
    public AdSetting() {
    }
}
