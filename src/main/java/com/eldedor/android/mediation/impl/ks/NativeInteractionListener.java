/*
 * Relays native ad events to one KsEmbeddedMaterial. A click records the click and reports it, and
 * a show marks the material shown and reports an exposure with the ad. Both reports go through the
 * uniform that KSPlatform stores.
 */
package com.eldedor.android.mediation.impl.ks;

import android.view.View;

import com.kwad.sdk.api.KsNativeAd;

public final class NativeInteractionListener implements KsNativeAd.AdInteractionListener {
    final KsEmbeddedMaterial material;

    @Override
    public void onAdClicked(View view, KsNativeAd ad) {
        this.material.onClick();
        KSPlatform.Companion.getPlatformUniform().trackAdClick(this.material);
    }

    @Override
    public void onAdShow(KsNativeAd ad) {
        this.material.onSSPShown();
        KSPlatform.Companion.getPlatformUniform().trackAdExpose(ad, this.material);
    }

    NativeInteractionListener(KsEmbeddedMaterial material) {
        this.material = material;
    }
}
