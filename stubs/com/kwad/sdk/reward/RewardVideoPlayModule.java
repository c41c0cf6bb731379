// Stand-in for the Kuaishou ad SDK's RewardVideoPlayModule (not in the first commit): called members only.
package com.kwad.sdk.reward;

public class RewardVideoPlayModule {
    public RewardVideoPlayModule() {
    }
    public void addVideoPlayListener(com.kwad.sdk.contentalliance.detail.video.VideoPlayListener videoPlayListener) {
    }
    public int getVideoHeight() {
        return 0;
    }
    public int getVideoWidth() {
        return 0;
    }
    public void removeVideoPlayListener(com.kwad.sdk.contentalliance.detail.video.VideoPlayListener videoPlayListener) {
    }
}
