/*
 * Runs one full-screen video request. requestMediation turns the placement string into a numeric
 * id, builds a KsScene and asks the SDK load manager for a full-screen video. It registers a
 * KsFullScreenLoadListener, which later reports the result through the static notify helpers.
 * Those helpers only forward to the base class's onLoadFailed and onLoadSucceed, so the listener
 * can report results. This load also reports no timeout support.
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

public final class KsFullScreenVideoLoad extends LoadImpl {

    @Override
    public void requestMediation(Context context, int index) {
        // A placement that is not numeric falls back to id 0
        long ksPlacementId;
        try {
            String placement = this.mPlacement;
            Checks.checkValueNotNull(placement, StringDecoder.decode(""));
            // Long.parseLong also throws for an empty string or a value above Long.MAX_VALUE, such
            // as "9223372036854775808", so those cases also end in the 0 fallback; "12345" gives
            // 12345.
            ksPlacementId = Long.parseLong(placement);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            ksPlacementId = 0;
        }

        // The scene carries only the placement id; the context and index arguments take no part in
        // this request.
        KsScene scene = new KsScene.Builder(ksPlacementId).build();
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsFullScreenLoadListener(this));
    }

    @Override
    public final int getSSPId() {
        // Fixed SSP id 109, the same one KsRewardVideoLoad returns.
        return 109;
    }

    @Override
    public final boolean supportTimeOut() {
        // Reports no timeout support, and the empty onTimeOut and zero maximum time below go with
        // that setting.
        return false;
    }

    @Override
    public final void onTimeOut() {

    }

    @Override
    public final long getMaxTimeOutTime() {
        return 0L;
    }

    public KsFullScreenVideoLoad(int adPlaceId, String placement, IMaterialLoaderType loaderType) {
        super(adPlaceId, placement, loaderType);
        Checks.checkParameterNotNull(placement, StringDecoder.decode(""));
        Checks.checkParameterNotNull(loaderType, StringDecoder.decode(""));
    }

    public static void notifyLoadFailed(KsFullScreenVideoLoad loader, int code, String errorMsg) {
        loader.onLoadFailed(code, errorMsg);
    }

    public static void notifyLoadFailed(KsFullScreenVideoLoad loader, String errorMsg) {
        loader.onLoadFailed(errorMsg);
    }

    public static void notifyLoadSucceed(KsFullScreenVideoLoad loader, MaterialImpl material) {
        loader.onLoadSucceed(material);
    }
}
