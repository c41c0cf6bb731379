// Stand-in for the Sigmob ad SDK's BidRequest (not in the first commit): called members only.
package com.sigmob.sdk.common.models.sigdsp.pb;

public class BidRequest {
    public BidRequest() {
    }
    public byte[] encode() {
        return null;
    }

    public static class Builder {
        public Boolean ad_is_expired;
        public java.util.HashMap<String,Object> options;
        public Integer request_scene_type;
        public java.util.List<com.sigmob.sdk.common.models.sigdsp.pb.AdSlot> slots;
        public Builder() {
        }
        public void app(Object object) {
        }
        public com.sigmob.sdk.common.models.sigdsp.pb.BidRequest build() {
            return null;
        }
        public void device(Object object) {
        }
        public void network(Object object) {
        }
        public void options(java.util.Map map) {
        }
    }
}
