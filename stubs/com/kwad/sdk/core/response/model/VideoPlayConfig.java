// Stand-in for the Kuaishou ad SDK's VideoPlayConfig (not in the first commit): called members only.
package com.kwad.sdk.core.response.model;

public class VideoPlayConfig {
    public VideoPlayConfig() {
    }
    public VideoPlayConfig(String string, int value, int value2, boolean flag, boolean flag2) {
    }
    public boolean isSkipThirtySecond() {
        return false;
    }
}
