/*
 * Handles the response to a strip express request for a StripExpressLoader. It sorts the returned
 * ads by descending eCPM, reports the top eCPM, stores the top ad on the loader and renders it
 * with a StripExpressInteractionListener attached. Errors and empty lists fail the load instead.
 */
package com.eldedor.android.mediation.impl.tt;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import to.jp.df.download.StringDecoder;

class StripExpressLoadListener implements TTAdNative.NativeExpressAdListener {
    final StripExpressLoader owner;

    StripExpressLoadListener(StripExpressLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int code, String message) {
        owner.onEcpmUpdateFailed();
        owner.onLoadFailed(code, message);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        if (list == null || list.isEmpty()) {
            owner.onEcpmUpdateFailed();
            owner.onLoadFailed(StringDecoder.decode(""));
            return;
        }

        // Sorting and eCPM reading share one try. If any ad lacks the value, eCPM is marked
        // failed, but the first ad in the list is still stored and rendered.
        try {
            Collections.sort(list, (ad1, ad2) -> compareByEcpm(ad1, ad2));
            Map<String, Object> map = list.get(0).getMediaExtraInfo();
            int ecpm = (int) map.get(StringDecoder.decode(""));
            if (ecpm > 0) {
                owner.onEcpmUpdated(ecpm);
            } else {
                owner.onEcpmUpdateFailed();
            }
        } catch (Exception e) {
            owner.onEcpmUpdateFailed();
            e.printStackTrace();
        }

        owner.expressAd = list.get(0);
        owner.expressAd.setExpressInteractionListener(new StripExpressInteractionListener(this));
        owner.expressAd.render();
    }


    /**
     * ad2 is compared to ad1 to put the highest eCPM first; a missing value fails unboxing and
     * throws.
     */
    private static int compareByEcpm(TTNativeExpressAd ad1, TTNativeExpressAd ad2) {
        return Integer.compare((Integer) ad2.getMediaExtraInfo().get(StringDecoder.decode("")), (Integer) ad1.getMediaExtraInfo().get(StringDecoder.decode("")));
    }
}
