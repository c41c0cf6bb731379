// Stand-in for the Pangle ad SDK's TTInteractionAd: only its interaction type is read.
package com.bytedance.sdk.openadsdk;

public class TTInteractionAd {
    public int getInteractionType() {
        return 2;
    }
}
