// Stand-in for the Sigmob ad SDK's Network (not in the first commit): called members only.
package com.sigmob.sdk.common.models.sigdsp.pb;

public class Network {
    public Network() {
    }

    public static class Builder {
        public Builder() {
        }
        public Object build() {
            return null;
        }
    }
}
