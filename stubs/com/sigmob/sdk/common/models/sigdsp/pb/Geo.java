// Stand-in for the Sigmob ad SDK's Geo (not in the first commit): called members only.
package com.sigmob.sdk.common.models.sigdsp.pb;

public class Geo {
    public Geo() {
    }

    public static class Builder {
        public Builder() {
        }
    }
}
