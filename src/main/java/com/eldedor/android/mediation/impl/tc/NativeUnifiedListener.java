/*
 * Handles unified native-ad callbacks for a NativeUnifiedLoader. On a load it sorts the entries by
 * eCPM, highest first, and reports the top price. It then wraps the top entry in a
 * NativeUnifiedMaterial and reports success. Empty lists, a null top entry and the no-ad callback
 * are all reported as a price failure followed by a load failure.
 */
package com.eldedor.android.mediation.impl.tc;

import android.content.Context;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.Collections;
import java.util.List;

import static to.jp.df.download.StringDecoder.decode;

class NativeUnifiedListener implements NativeADUnifiedListener {

    final NativeUnifiedLoader loader;
    final Context context;

    NativeUnifiedListener(NativeUnifiedLoader loader, Context context) {
        this.loader = loader;
        this.context = context;
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> list) {
        if (list == null || list.size() == 0) {
            loader.onEcpmUpdateFailed();
            loader.onLoadFailed(decode(""));
            return;
        }

        // Sorting and price parsing are guarded together. An exception marks only the price as
        // failed and still falls through to build the material.
        try {
            Collections.sort(list, (lhs, rhs) -> compareByEcpm(lhs, rhs));

            double ecpm = TCPlatform.parseEcpm(list.get(0).getECPMLevel());
            if (ecpm > 0) {
                loader.onEcpmUpdated(ecpm);
            } else {
                loader.onEcpmUpdateFailed();
            }
        } catch (Exception e) {
            loader.onEcpmUpdateFailed();
            e.printStackTrace();
        }


        final NativeUnifiedADData adData = list.get(0);
        // A null top entry can still reach this point, because an exception above is caught. If
        // that happens, a second price failure is reported before the load failure.
        if (adData == null) {

            loader.onEcpmUpdateFailed();
            loader.onLoadFailed(decode(""));

            return;
        }

        NativeUnifiedMaterial material = new NativeUnifiedMaterial(this.context, adData);
        loader.onLoadSucceed(material);
    }

    private static int compareByEcpm(NativeUnifiedADData lhs, NativeUnifiedADData rhs) {
        double ecpm1 = TCPlatform.parseEcpm(lhs.getECPMLevel());
        double ecpm2 = TCPlatform.parseEcpm(rhs.getECPMLevel());
        // Swapped arguments give descending order. An entry at 30 sorts before one at 12.
        return Double.compare(ecpm2, ecpm1);
    }

    @Override
    public void onNoAD(AdError adError) {
        loader.onEcpmUpdateFailed();
        loader.onLoadFailed(adError.getErrorCode(), adError.getErrorMsg());
        loader.recordErrorCode(decode(""), adError.getErrorCode());
    }

}
