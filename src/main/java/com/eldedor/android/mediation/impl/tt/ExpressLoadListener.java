/*
 * Handles the response to an express ad request. Errors and empty lists fail the loader; otherwise
 * the first ad is stored and rendered, and success is reported later by
 * ExpressInteractionListener.
 */
package com.eldedor.android.mediation.impl.tt;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

import to.jp.df.download.StringDecoder;

class ExpressLoadListener implements TTAdNative.NativeExpressAdListener {
    final ExpressLoader owner;

    ExpressLoadListener(ExpressLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int code, String msg) {
        owner.onEcpmUpdateFailed();
        owner.onLoadFailed(code, msg);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        if (ads == null || ads.isEmpty()) {
            owner.onEcpmUpdateFailed();
            owner.onLoadFailed(StringDecoder.decode(""));
            return;
        }
        // The ad is stored before render so the interaction listener can read it back through the
        // loader; any ads after the first are ignored.
        owner.expressAd = ads.get(0);
        owner.expressAd.setExpressInteractionListener(new ExpressInteractionListener(this));
        owner.expressAd.render();
    }
}
