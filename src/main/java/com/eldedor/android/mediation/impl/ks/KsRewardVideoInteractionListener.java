/*
 * Handles the reward video ad's interaction callbacks for one KsRewardVideoMaterial. Play start
 * marks the material shown and tracks an exposure, and a click marks it clicked and tracks the
 * click. Reward verification records that the reward was granted and reports it. On page
 * dismissal, that record decides whether a dismiss is sent before the close.
 */
package com.eldedor.android.mediation.impl.ks;

import com.kwad.sdk.api.KsRewardVideoAd;

public final class KsRewardVideoInteractionListener implements KsRewardVideoAd.RewardAdInteractionListener {
    /**
     * Set once the SDK verifies the reward and never cleared, so it stays true for the rest of
     * this listener's life.
     */
    private boolean rewarded;
    final KsRewardVideoMaterial material;

    public void onVideoPlayStart() {
        this.material.onSSPShown();
        KSPlatform.Companion.getPlatformUniform().trackAdExpose(KsRewardVideoMaterial.getRewardVideoAd(this.material), material);
    }

    public void onVideoPlayError(int code, int extra) {
    }

    public void onVideoPlayEnd() {
    }

    public void onRewardVerify() {
        // Recorded here so the later page dismissal skips the dismiss notice; the reward goes out
        // with amount 0.
        rewarded = true;
        KsRewardVideoMaterial.notifyRewarded(material, 0.0F, "");
    }

    public void onPageDismiss() {
        // Closing before the reward was verified counts as a dismiss
        if (!rewarded) {
            KsRewardVideoMaterial.notifyDismiss(material);
        }

        // onClose runs in both cases: closing after verification calls only onClose, while closing
        // early calls onDismiss first and then onClose.
        material.onClose();
    }

    public void onAdClicked() {
        this.material.onClick();
        KSPlatform.Companion.getPlatformUniform().trackAdClick(this.material);
    }

    KsRewardVideoInteractionListener(KsRewardVideoMaterial material) {
        this.material = material;
    }
}
