// Stand-in for the Pangle ad SDK's TTFeedAd: a native ad of a feed.
package com.bytedance.sdk.openadsdk;

import java.util.Map;

public class TTFeedAd extends TTNativeAd {
    TTFeedAd(AdSlot slot) {
        super(slot);
    }

    public Map<String, Object> getMediaExtraInfo() {
        return TTStandIn.mediaExtra(slot);
    }
}
