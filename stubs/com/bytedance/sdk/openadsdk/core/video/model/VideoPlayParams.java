// Stand-in for the Pangle ad SDK's VideoPlayParams (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.core.video.model;

public class VideoPlayParams {
    public String adId;
    public int playType;
    public String url;
    public String videoKey;
    public VideoPlayParams() {
    }
}
