// Stand-in for the Sigmob ad SDK's SdkConfigRequest (not in the first commit): called members only.
package com.sigmob.sdk.common.models.ssp.pb;

public class SdkConfigRequest {
    public SdkConfigRequest() {
    }
    public byte[] encode() {
        return null;
    }

    public static class Builder {
        public Builder() {
        }
        public void android_id(String string) {
        }
        public com.sigmob.sdk.common.models.ssp.pb.SdkConfigRequest build() {
            return null;
        }
        public void country(String string) {
        }
        public void gaid(String string) {
        }
        public void imei(String string) {
        }
        public void language(String string) {
        }
    }
}
