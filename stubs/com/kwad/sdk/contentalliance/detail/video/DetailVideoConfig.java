// Stand-in for the Kuaishou ad SDK's DetailVideoConfig (not in the first commit): called members only.
package com.kwad.sdk.contentalliance.detail.video;

public class DetailVideoConfig {
    public DetailVideoConfig() {
    }

    public static class Builder {
        public Builder() {
        }
        public com.kwad.sdk.contentalliance.detail.video.DetailVideoConfig build() {
            return null;
        }
        public com.kwad.sdk.contentalliance.detail.video.DetailVideoConfig.Builder setDuration(long value) {
            return null;
        }
        public com.kwad.sdk.contentalliance.detail.video.DetailVideoConfig.Builder setVideoPath(String string) {
            return null;
        }
    }
}
