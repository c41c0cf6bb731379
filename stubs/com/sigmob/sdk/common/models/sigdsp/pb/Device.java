// Stand-in for the Sigmob ad SDK's Device (not in the first commit): called members only.
package com.sigmob.sdk.common.models.sigdsp.pb;

public class Device {
    public Device() {
    }

    public static class Builder {
        public Builder() {
        }
        public Object build() {
            return null;
        }
        public void did(Object object) {
        }
    }
}
