/*
 * Full-screen video material shown as a popup. showAsPopup registers a SigmobPopupAdListener under
 * its placement. If the SDK reports the ad ready, it plays the ad on the platform's current
 * Activity or, when there is none, through SigmobRelayVideoPopupActivity started from the stored
 * context. A show that does not start closes the material at once.
 */
package com.eldedor.android.mediation.impl.sigmob;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.eldedor.android.mediation.impl.PopupMaterialImpl;
import com.sigmob.windad.fullscreenvideo.WindFullScreenAdRequest;
import com.sigmob.windad.fullscreenvideo.WindFullScreenVideoAd;

import to.jp.df.download.Checks;
import to.jp.df.download.StringDecoder;

public final class SigmobPopupMaterial extends PopupMaterialImpl {

    /**
     * Context taken at load time; it is used only to launch the relay activity when no Activity is
     * available.
     */
    private final Context context;
    private final WindFullScreenAdRequest request;

    private final void registerListener() {
        String placement = getPlacement();
        Checks.checkExpressionValueIsNotNull(placement, StringDecoder.decode(""));
        AdListenerRegistry.instance.putFullScreenPlayListener(placement, new SigmobPopupAdListener(this));
    }

    public SigmobPopupMaterial(final Context context, final WindFullScreenAdRequest request) {
        super();
        Checks.checkParameterIsNotNull(context, StringDecoder.decode(""));
        Checks.checkParameterIsNotNull(request, StringDecoder.decode(""));
        this.context = context;
        this.request = request;
    }

    @Override
    public int getMaterialType() {
        return 91;
    }

    @Override
    public boolean showAsPopup() {
        // Registered before the ready check so that callbacks from the show below reach this
        // material.
        this.registerListener();

        boolean success = false;
        if (WindFullScreenVideoAd.sharedInstance().isReady(this.getPlacement())) {
            Activity activity = SigmobPlatform.Companion.getPlatformUniform().getActivityContext();
            if (activity != null) {
                success = WindFullScreenVideoAd.sharedInstance().show(activity, request);
            } else {
                // The relay activity receives this material and request before launch. NEW_TASK
                // lets the stored, possibly non-Activity context start it. Success is counted at
                // launch rather than at playback.
                SigmobRelayVideoPopupActivity.Companion.prepare(this, request);
                Intent intent = new Intent(this.context, SigmobRelayVideoPopupActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                success = true;
            }
        }

        if (!success) {
            this.onClose();
        }

        return false;
    }

    @Override
    public void destroy() {

    }
}
