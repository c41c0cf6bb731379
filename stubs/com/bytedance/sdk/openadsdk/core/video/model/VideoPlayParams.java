// Stand-in for the Pangle ad SDK (com.bytedance)'s VideoPlayParams (not in the first commit): called members only.
// (generated)
package com.bytedance.sdk.openadsdk.core.video.model;

public class VideoPlayParams {
    public String adId;
    public int playType;
    public String url;
    public String videoKey;
    public VideoPlayParams() {
    }
}
