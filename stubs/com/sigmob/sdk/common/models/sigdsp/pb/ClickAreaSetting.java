// Stand-in for the Sigmob ad SDK's ClickAreaSetting (not in the first commit): called members only.
package com.sigmob.sdk.common.models.sigdsp.pb;

public class ClickAreaSetting {
    public ClickAreaSetting() {
    }

    public static class Builder {
        public float bottom;
        public float left;
        public float right;
        public float top;
        public Builder() {
        }
        public com.sigmob.sdk.common.models.sigdsp.pb.ClickAreaSetting build() {
            return null;
        }
    }
}
