/*
 * Adapts a Sigmob full-screen video placement to the mediation LoadImpl contract. requestMediation
 * builds a request for mPlacement, registers a SigmobFullScreenAdListener under that placement in
 * AdListenerRegistry, and then starts the SDK load. The listener later calls the static notify
 * methods, which forward to the protected LoadImpl callbacks. Timeouts are reported as
 * unsupported, so only those callbacks end the load.
 */
package com.eldedor.android.mediation.impl.sigmob;

import android.content.Context;

import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.MaterialImpl;
import com.sigmob.windad.fullscreenvideo.WindFullScreenAdRequest;
import com.sigmob.windad.fullscreenvideo.WindFullScreenVideoAd;

import to.jp.df.download.Checks;
import to.jp.df.download.StringDecoder;

public final class SigmobFullScreenLoadImpl extends LoadImpl {

    public SigmobFullScreenLoadImpl(final int _sspId, final String _placement, final IMaterialLoaderType _loaderType) {
        super(_sspId, _placement, _loaderType);

        // The null checks run after super, so the base constructor has already received the values
        // before they are rejected.
        Checks.checkParameterIsNotNull(_placement, StringDecoder.decode(""));
        Checks.checkParameterIsNotNull(_loaderType, StringDecoder.decode(""));
    }

    // Accessors for the load listeners in this package.
    public static final String placementOf(SigmobFullScreenLoadImpl loader) {
        return loader.mPlacement;
    }

    public static final void setPlacementOf(SigmobFullScreenLoadImpl loader, String placement) {
        loader.mPlacement = placement;
    }

    @Override
    public void requestMediation(final Context _context, final int _priority) {
        Checks.checkParameterIsNotNull(_context, StringDecoder.decode(""));

        // A fresh request is built on each call, and the same object goes to the listener so that
        // the material created on success shows exactly this request.
        WindFullScreenAdRequest request = new WindFullScreenAdRequest(mPlacement, "", null);
        String placement = mPlacement;
        Checks.checkExpressionValueIsNotNull(placement, StringDecoder.decode(""));
        // The listener is registered before loadAd, so a callback for this placement already has a
        // listener waiting.
        AdListenerRegistry.instance.putFullScreenLoadListener(placement, new SigmobFullScreenAdListener(this, _context, request));
        WindFullScreenVideoAd.sharedInstance().loadAd(request);
    }

    /**
     * Static forwarders let the listener in this package reach the protected onLoadFailed and
     * onLoadSucceed; the message-only overload covers a failure without an SDK error code.
     */
    public static final void notifyLoadFailed(SigmobFullScreenLoadImpl loader, int errorCode, String message) {
        loader.onLoadFailed(errorCode, message);
    }

    public static final void notifyLoadFailed(SigmobFullScreenLoadImpl loader, String message) {
        loader.onLoadFailed(message);
    }

    public static final void notifyLoadSucceed(SigmobFullScreenLoadImpl loader, MaterialImpl material) {
        loader.onLoadSucceed(material);
    }

    @Override
    public boolean supportTimeOut() {
        return false;
    }

    @Override
    public void onTimeOut() {
    }

    @Override
    public long getMaxTimeOutTime() {
        return 0;
    }

    @Override
    public int getSSPId() {
        // Uses the same fixed ID, 121, as SigmobRewardLoadImpl.
        return 121;
    }
}
