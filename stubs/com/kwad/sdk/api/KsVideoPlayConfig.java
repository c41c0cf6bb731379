// Stand-in for the Kuaishou ad SDK's KsVideoPlayConfig: the play options given when a video ad is shown.
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
    private final boolean videoSoundEnable;
    private final boolean skipThirtySecond;

    public KsVideoPlayConfig(boolean videoSoundEnable, boolean skipThirtySecond) {
        this.videoSoundEnable = videoSoundEnable;
        this.skipThirtySecond = skipThirtySecond;
    }

    public boolean isSkipThirtySecond() {
        return skipThirtySecond;
    }

    public boolean isVideoSoundEnable() {
        return videoSoundEnable;
    }
}
