// Stand-in for the Sigmob ad SDK's DeviceId (not in the first commit): called members only.
package com.sigmob.sdk.common.models.sigdsp.pb;

public class DeviceId {
    public DeviceId() {
    }

    public static class Builder {
        public Builder() {
        }
        public Object build() {
            return null;
        }
        public void user_id(String string) {
        }
    }
}
