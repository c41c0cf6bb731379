/*
 * Runs one reward video request. requestMediation requires a non-null context, turns the placement
 * string into a numeric id, builds a KsScene and asks the SDK load manager for a reward video. The
 * KsRewardVideoLoadListener it registers later reports through the static helpers, which forward
 * to the base class's onLoadFailed and onLoadSucceed. Timeouts are switched off, and the SSP id
 * matches the full-screen load.
 */
package com.eldedor.android.mediation.impl.ks;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.MaterialImpl;

import to.jp.df.download.Checks;
import to.jp.df.download.StringDecoder;

public final class KsRewardVideoLoad extends LoadImpl {

    @Override
    public void requestMediation(Context context, int index) {
        // The context must be non-null even though only the placement feeds the request.
        Checks.checkParameterNotNull(context, StringDecoder.decode(""));

        // A placement that is not numeric falls back to id 0
        long ksPlacementId;
        try {
            String placement = this.mPlacement;
            Checks.checkValueNotNull(placement, StringDecoder.decode(""));
            // An empty string or a value above Long.MAX_VALUE also throws here and ends in the 0
            // fallback, while "12345" gives 12345.
            ksPlacementId = Long.parseLong(placement);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            ksPlacementId = 0;
        }

        KsScene scene = new KsScene.Builder(ksPlacementId).build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsRewardVideoLoadListener(this));
    }

    /**
     * Reports no timeout support, matching the empty onTimeOut and zero maximum time that follow.
     */
    public final boolean supportTimeOut() {
        return false;
    }

    public final void onTimeOut() {
    }

    public final long getMaxTimeOutTime() {
        return 0L;
    }

    @Override
    public final int getSSPId() {
        // Fixed SSP id 109, shared with KsFullScreenVideoLoad.
        return 109;
    }

    public KsRewardVideoLoad(int adPlaceId, String placement, IMaterialLoaderType loaderType) {
        super(adPlaceId, placement, loaderType);
        Checks.checkParameterNotNull(placement, StringDecoder.decode(""));
        Checks.checkParameterNotNull(loaderType, StringDecoder.decode(""));
    }

    public static void notifyLoadFailed(KsRewardVideoLoad loader, int code, String errorMsg) {
        loader.onLoadFailed(code, errorMsg);
    }

    public static void notifyLoadFailed(KsRewardVideoLoad loader, String errorMsg) {
        loader.onLoadFailed(errorMsg);
    }

    public static void notifyLoadSucceed(KsRewardVideoLoad loader, MaterialImpl material) {
        loader.onLoadSucceed(material);
    }
}
