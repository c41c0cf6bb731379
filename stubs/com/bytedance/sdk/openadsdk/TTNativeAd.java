// Stand-in for the Pangle ad SDK's TTNativeAd: plain texts built from the slot of the load request.
package com.bytedance.sdk.openadsdk;

import java.util.Collections;
import java.util.List;

public class TTNativeAd {
    protected final AdSlot slot;

    TTNativeAd(AdSlot slot) {
        this.slot = slot;
    }

    public String getTitle() {
        return "ad " + slot.getCodeId();
    }

    public String getDescription() {
        return "ad " + slot.getCodeId();
    }

    public String getButtonText() {
        return "open";
    }

    public String getSource() {
        return "stand-in";
    }

    public TTImage getIcon() {
        return null;
    }

    public List<TTImage> getImageList() {
        return Collections.emptyList();
    }

    public TTImage getVideoCoverImage() {
        return null;
    }

    public int getInteractionType() {
        return 2;
    }
}
