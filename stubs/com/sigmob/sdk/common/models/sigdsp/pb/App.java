// Stand-in for the Sigmob ad SDK's App (not in the first commit): called members only.
package com.sigmob.sdk.common.models.sigdsp.pb;

public class App {
    public App() {
    }

    public static class Builder {
        public Builder() {
        }
        public void app_id(Object object) {
        }
        public Object build() {
            return null;
        }
    }
}
