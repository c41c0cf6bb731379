/*
 * Passes the SDK's reward video load callbacks on to a KsRewardVideoLoad. A non-empty result wraps
 * the first ad in a KsRewardVideoMaterial and reports success. A null or empty list, or an SDK
 * error, is reported as a load failure.
 */
package com.eldedor.android.mediation.impl.ks;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.eldedor.android.mediation.impl.MaterialImpl;

import java.util.List;

import to.jp.df.download.Checks;
import to.jp.df.download.StringDecoder;

public final class KsRewardVideoLoadListener implements KsLoadManager.RewardVideoAdListener {
    final KsRewardVideoLoad loader;

    KsRewardVideoLoadListener(KsRewardVideoLoad loader) {
        this.loader = loader;
    }

    public void onRewardVideoAdLoad(List<? extends KsRewardVideoAd> adList) {
        // A null or empty list fails through the message-only overload, since there is no SDK
        // error code.
        if (adList == null || adList.isEmpty()) {
            KsRewardVideoLoad.notifyLoadFailed(this.loader, StringDecoder.decode(""));
            return;
        }

        // The list is copied into an array and only element 0 is used; any further ads are
        // ignored.
        MaterialImpl kttMaterial = new KsRewardVideoMaterial(((KsRewardVideoAd[])adList.toArray(new KsRewardVideoAd[0]))[0]);
        KsRewardVideoLoad.notifyLoadSucceed(this.loader, kttMaterial);
    }

    public void onError(int code, String message) {
        // The message must be non-null before it goes on together with the SDK's error code.
        Checks.checkParameterNotNull(message, StringDecoder.decode(""));

        KsRewardVideoLoad.notifyLoadFailed(this.loader, code, message);
    }
}
