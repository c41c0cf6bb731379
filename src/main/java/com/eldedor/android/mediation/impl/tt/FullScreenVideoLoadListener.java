/*
 * Handles the response to a full-screen video request for a FullScreenVideoLoader. An error
 * reports eCPM and load failure and records the error code, and a null ad fails the load. A loaded
 * ad has its eCPM read from its extra info, is wrapped in a FullScreenVideoMaterial with the
 * stored Context, gets a FullScreenVideoInteractionListener, and is then passed to onLoadSucceed.
 */
package com.eldedor.android.mediation.impl.tt;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import java.util.Map;

import to.jp.df.download.StringDecoder;

class FullScreenVideoLoadListener implements TTAdNative.FullScreenVideoAdListener {
    final Context context;
    final FullScreenVideoLoader listener;

    FullScreenVideoLoadListener(FullScreenVideoLoader listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onError(int code, String msg) {
        listener.onEcpmUpdateFailed();
        listener.onLoadFailed(code);
        listener.recordErrorCode(StringDecoder.decode(""), code);
    }

    @Override
    public void onFullScreenVideoCached() {
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
        if (ttFullScreenVideoAd == null) {
            listener.onEcpmUpdateFailed();
            listener.onLoadFailed(StringDecoder.decode(""));
            return;
        } else {
            // A missing, non-integer or non-positive eCPM only marks the eCPM as failed; the ad is
            // still delivered below.
            try {
                Map<String, Object> map = ttFullScreenVideoAd.getMediaExtraInfo();
                int ecpm = (int) map.get(StringDecoder.decode(""));
                if (ecpm > 0) {
                    listener.onEcpmUpdated(ecpm);
                } else {
                    listener.onEcpmUpdateFailed();
                }
            } catch (Exception e) {
                listener.onEcpmUpdateFailed();
                e.printStackTrace();
            }
        }

        FullScreenVideoMaterial material = new FullScreenVideoMaterial(ttFullScreenVideoAd, context);
        // The interaction listener is attached before onLoadSucceed, so it is in place before the
        // material is handed on.
        ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new FullScreenVideoInteractionListener(this, material, ttFullScreenVideoAd));
        listener.onLoadSucceed(material);
    }
}
