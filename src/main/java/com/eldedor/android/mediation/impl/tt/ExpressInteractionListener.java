/*
 * Finishes an express ad load once rendering ends. It is attached to the ad that
 * ExpressLoadListener stored on its ExpressLoader and reaches that loader through owner.owner. A
 * render failure becomes a load failure, while a render success reports eCPM and hands the
 * rendered view and its size to the loader as an ExpressMaterial.
 */
package com.eldedor.android.mediation.impl.tt;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.Map;

import to.jp.df.download.StringDecoder;

class ExpressInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    final ExpressLoadListener owner;

    ExpressInteractionListener(ExpressLoadListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAdClicked(View view, int i) {

    }

    @Override
    public void onAdShow(View view, int i) {

    }

    @Override
    public void onRenderFail(View view, String message, int code) {
        owner.owner.onEcpmUpdateFailed();
        owner.owner.onLoadFailed(code, message);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        // A missing or non-positive eCPM only marks the eCPM as failed; the load is still reported
        // as succeeded below.
        try {
            Map<String, Object> map = owner.owner.expressAd.getMediaExtraInfo();
            int ecpm = (int) map.get(StringDecoder.decode(""));
            if (ecpm > 0) {
                owner.owner.onEcpmUpdated(ecpm);
            } else {
                owner.owner.onEcpmUpdateFailed();
            }
        } catch (Exception e) {
            owner.owner.onEcpmUpdateFailed();
            e.printStackTrace();
        }
        owner.owner.onLoadSucceed(new ExpressMaterial(owner.owner.expressAd, view, width, height));
    }
}
