// Stand-in for the Pangle ad SDK's TTDrawFeedAd: a feed ad of a draw (full-screen vertical) feed.
package com.bytedance.sdk.openadsdk;

public class TTDrawFeedAd extends TTFeedAd {
    TTDrawFeedAd(AdSlot slot) {
        super(slot);
    }
}
