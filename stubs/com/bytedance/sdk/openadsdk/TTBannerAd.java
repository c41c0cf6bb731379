// Stand-in for the Pangle ad SDK's TTBannerAd: only its interaction type is read.
package com.bytedance.sdk.openadsdk;

public class TTBannerAd {
    public int getInteractionType() {
        return 2;
    }
}
