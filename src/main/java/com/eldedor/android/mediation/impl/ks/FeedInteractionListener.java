/*
 * Relays feed ad events from the KsAdSDK to one KsFeedMaterial. A show marks the material shown
 * and reports an exposure together with the underlying feed ad. A click records the click and
 * reports it. Both reports go through the uniform stored by KSPlatform, and dislike clicks do
 * nothing.
 */
package com.eldedor.android.mediation.impl.ks;

import com.kwad.sdk.api.KsFeedAd;

public final class FeedInteractionListener implements KsFeedAd.AdInteractionListener {
    final KsFeedMaterial material;

    @Override
    public void onAdShow() {
        this.material.onSSPShown();
        KSPlatform.Companion.getPlatformUniform().trackAdExpose(KsFeedMaterial.getFeedAd(this.material), this.material);
    }

    @Override
    public void onAdClicked() {
        this.material.onClick();
        KSPlatform.Companion.getPlatformUniform().trackAdClick(this.material);
    }

    @Override
    public void onDislikeClicked() {
    }

    FeedInteractionListener(KsFeedMaterial material) {
        this.material = material;
    }
}
