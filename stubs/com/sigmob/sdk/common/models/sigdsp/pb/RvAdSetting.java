// Stand-in for the Sigmob ad SDK's RvAdSetting (not in the first commit): called members only.
package com.sigmob.sdk.common.models.sigdsp.pb;

public class RvAdSetting {
    public com.sigmob.sdk.common.models.sigdsp.pb.ClickAreaSetting click_setting;
    public boolean full_click_on_video;
    public boolean invisible_ad_label;
    public RvAdSetting() {
    }
}
