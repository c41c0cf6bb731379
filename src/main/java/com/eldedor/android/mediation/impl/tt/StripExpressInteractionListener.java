package com.eldedor.android.mediation.impl.tt;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/** Render and events of a Pangle draw express ad used as a banner. */
class StripExpressInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    final StripExpressLoadListener owner;
    private StripMaterial material;

    StripExpressInteractionListener(StripExpressLoadListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAdClicked(View view, int type) {
        if (material != null) {
            material.onClick();
            TTPlatform.platformUniform.trackAdClick(material);
        }
    }

    @Override
    public void onAdShow(View view, int type) {
        if (material != null) {
            material.onSSPShown();
            TTPlatform.platformUniform.trackAdExpose(owner.owner.expressAd, material);
        }
    }

    @Override
    public void onRenderFail(View view, String message, int code) {
        owner.owner.onLoadFailed(code, message);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        material = new StripMaterial(owner.owner.expressAd, view);
        owner.owner.onLoadSucceed(material);
    }
}
