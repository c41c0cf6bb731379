// Stand-in for the Sigmob ad SDK's MaterialMeta (not in the first commit): called members only.
package com.sigmob.sdk.common.models.sigdsp.pb;

public class MaterialMeta {
    public Integer creative_type;
    public String endcard_md5;
    public String endcard_url;
    public com.sigmob.sdk.common.models.sigdsp.pb.ByteString html_snippet;
    public String html_url;
    public String image_src;
    public String landing_page;
    public int play_mode;
    public String video_md5;
    public String video_url;
    public MaterialMeta() {
    }
}
