// Stand-in for the Sigmob ad SDK's Ad (not in the first commit): called members only.
package com.sigmob.sdk.common.models.sigdsp.pb;

public class Ad {
    public com.sigmob.sdk.common.models.sigdsp.pb.AdSetting ad_setting;
    public String ad_source_channel;
    public String ad_source_logo;
    public java.util.List<com.sigmob.sdk.common.models.sigdsp.pb.Tracking> ad_tracking;
    public int ad_type;
    public String adslot_id;
    public String camp_id;
    public String crid;
    public Integer expired_time;
    public java.util.List<com.sigmob.sdk.common.models.sigdsp.pb.MaterialMeta> materials;
    public Ad() {
    }
    public Object encode() {
        return null;
    }
}
