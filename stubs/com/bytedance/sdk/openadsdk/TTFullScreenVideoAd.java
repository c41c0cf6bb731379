// Stand-in for the Pangle ad SDK's TTFullScreenVideoAd: showing it opens a plain dialog that fires the show
// callback, the bar click callback on a content click, and video complete and close when it is closed.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

import java.util.Map;

public class TTFullScreenVideoAd {
    private final AdSlot slot;
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public int getInteractionType() {
        return 2;
    }

    public Map<String, Object> getMediaExtraInfo() {
        return TTStandIn.mediaExtra(slot);
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        View content = TTStandIn.adView(activity, "full screen video " + slot.getCodeId());
        content.setOnClickListener(v -> {
            if (listener != null) listener.onAdVideoBarClick();
        });
        TTStandIn.show(activity, content, () -> {
            if (listener != null) listener.onAdShow();
        }, () -> {
            if (listener != null) {
                listener.onVideoComplete();
                listener.onAdClose();
            }
        });
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
