// Stand-in for the Pangle ad SDK's TTRewardVideoAd: showing it opens a plain dialog that fires the show callback,
// the bar click callback on a content click, and video complete, reward verify and close when it is closed.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

import java.util.Map;

public class TTRewardVideoAd {
    private final AdSlot slot;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public int getInteractionType() {
        return 2;
    }

    public Map<String, Object> getMediaExtraInfo() {
        return TTStandIn.mediaExtra(slot);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        View content = TTStandIn.adView(activity, "reward video " + slot.getCodeId());
        content.setOnClickListener(v -> {
            if (listener != null) listener.onAdVideoBarClick();
        });
        TTStandIn.show(activity, content, () -> {
            if (listener != null) listener.onAdShow();
        }, () -> {
            if (listener != null) {
                listener.onVideoComplete();
                listener.onRewardVerify(true, 1, "reward");
                listener.onAdClose();
            }
        });
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean verified, int amount, String name);

        void onSkippedVideo();
    }
}
