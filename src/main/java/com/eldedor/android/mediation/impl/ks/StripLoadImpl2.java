/*
 * Requests feed ads for one placement from the KsAdSDK load manager and reports the outcome
 * through the callbacks inherited from StripLoadImpl. requestMediation turns mPlacement into a
 * numeric id and builds a KsScene asking for the given count. It passes a FeedLoadListener, which
 * wraps each returned ad in a KsFeedMaterial and calls back through the static notify helpers.
 * Timeouts are not supported, and the maximum timeout is 0.
 */
package com.eldedor.android.mediation.impl.ks;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;
import com.eldedor.android.mediation.api.StripSize;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.StripLoadImpl;

import java.util.List;

import to.jp.df.download.Checks;
import to.jp.df.download.StringDecoder;

public final class StripLoadImpl2 extends StripLoadImpl {
    @Override
    public boolean supportTimeOut() {
        return false;
    }

    @Override
    public void onTimeOut() {
    }

    @Override
    public long getMaxTimeOutTime() {
        return 0L;
    }

    @Override
    public void requestMediation(Context context, int count) {
        long placementId;

        // A non-numeric placement such as "abc" makes parseLong throw. The exception is printed,
        // and the request is sent with id 0.
        try {
            String placement = this.mPlacement;
            Checks.requireNonNullValue(placement, StringDecoder.decode(""));
            placementId = Long.parseLong(placement);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            placementId = 0L;
        }

        // The strip size given to the constructor only reaches the superclass; this scene carries
        // just the placement id and the count.
        KsScene adScene = new KsScene.Builder(placementId).adNum(count).build();
        KsAdSDK.getLoadManager().loadFeedAd(adScene, new FeedLoadListener(this));
    }

    /**
     * Fixed at 109 regardless of the constructor's sspId.
     */
    @Override
    public int getSSPId() {
        return 109;
    }

    /**
     * These helpers let FeedLoadListener call onLoadFailed and onLoadSucceed on its loader.
     */
    public static final void notifyLoadFailedWithCode(StripLoadImpl2 loader, int code, String msg) {
        loader.onLoadFailed(code, msg);
    }

    public static final void notifyLoadFailed(StripLoadImpl2 loader, String msg) {
        loader.onLoadFailed(msg);
    }

    public static final void notifyLoadSucceeded(StripLoadImpl2 loader, List list) {
        loader.onLoadSucceed(list);
    }

    /**
     * placement and type are null-checked only after they have been passed to super.
     */
    public StripLoadImpl2(int sspId, String placement, StripSize stripSize, IMaterialLoaderType type) {
        super(sspId, placement, stripSize, type);
        Checks.requireNonNullParam(placement, StringDecoder.decode(""));
        Checks.requireNonNullParam(type, StringDecoder.decode(""));
    }
}
