/*
 * Forwards the full-screen video ad's interaction callbacks to its KsFullScreenVideoMaterial. When
 * playback starts, the material is marked shown and an exposure is tracked. A click marks it
 * clicked and tracks the click, and page dismissal closes it. Skip, play-error and play-end
 * callbacks are ignored.
 */
package com.eldedor.android.mediation.impl.ks;

import com.kwad.sdk.api.KsFullScreenVideoAd;

public final class KsFullScreenInteractionListener implements KsFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    final KsFullScreenVideoMaterial material;

    @Override
    public void onPageDismiss() {
        material.onClose();
    }

    public void onAdClicked() {
        material.onClick();
        KSPlatform.Companion.getPlatformUniform().trackAdClick(material);
    }

    public void onSkippedVideo() {
    }

    public void onVideoPlayStart() {
        // Exposure is counted when playback starts, and the raw SDK ad object goes to the tracker
        // together with the material.
        this.material.onSSPShown();
        KSPlatform.Companion.getPlatformUniform().trackAdExpose(KsFullScreenVideoMaterial.getFullScreenVideoAd(this.material), this.material);
    }

    public void onVideoPlayError(int code, int extra) {
    }

    public void onVideoPlayEnd() {
    }

    KsFullScreenInteractionListener(KsFullScreenVideoMaterial material) {
        this.material = material;
    }
}
