// Stand-in for the Sigmob ad SDK's AdSlot (not in the first commit): called members only.
package com.sigmob.sdk.common.models.sigdsp.pb;

public class AdSlot {
    public AdSlot() {
    }

    public static class Builder {
        public java.util.List<Integer> adslot_type;
        public java.util.List<Integer> creative_type;
        public java.util.List<Integer> material_type;
        public Builder() {
        }
        public void ad_caches(java.util.Map map) {
        }
        public void adslot_id(String string) {
        }
        public com.sigmob.sdk.common.models.sigdsp.pb.AdSlot build() {
            return null;
        }
        public void latest_camp_id(String string) {
        }
        public void latest_crid(String string) {
        }
        public void sdk_cached_ads(java.util.Map map) {
        }
        public void sdk_strategy_index(int value) {
        }
    }
}
