/*
 * Passes the SDK's full-screen load callbacks on to a KsFullScreenVideoLoad. An SDK error goes on
 * with its code and message. A successful load wraps the first returned ad in a
 * KsFullScreenVideoMaterial and reports it through notifyLoadSucceed.
 */
package com.eldedor.android.mediation.impl.ks;

import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.eldedor.android.mediation.impl.MaterialImpl;

import java.util.List;

import to.jp.df.download.StringDecoder;

public final class KsFullScreenLoadListener implements KsLoadManager.FullScreenVideoAdListener {
    final KsFullScreenVideoLoad loader;

    public void onError(int code, String message) {
        KsFullScreenVideoLoad.notifyLoadFailed(this.loader, code, message);
    }

    KsFullScreenLoadListener(KsFullScreenVideoLoad loader) {
        this.loader = loader;
    }

    public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> adList) {
        // A null or empty list counts as a failure and uses the message-only overload, since the
        // SDK gave no error code.
        if (adList == null || adList.isEmpty()) {
            KsFullScreenVideoLoad.notifyLoadFailed(this.loader, StringDecoder.decode(""));
            return;
        }

        // Only the first ad is used; with a list of three ads, entries 1 and 2 are dropped.
        KsFullScreenVideoAd rewardVideoAd = adList.get(0);
        MaterialImpl ksMaterial = new KsFullScreenVideoMaterial(rewardVideoAd);
        KsFullScreenVideoLoad.notifyLoadSucceed(this.loader, ksMaterial);
    }
}
