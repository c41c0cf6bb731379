/*
 * Wraps one loaded KsFullScreenVideoAd as a popup material. The constructor attaches a
 * KsFullScreenInteractionListener, so the ad's show, click and close events reach this material.
 * showAsPopup plays the ad in the platform's current Activity when one exists. Otherwise it hands
 * the ad to KSRelayVideoPopupActivity through a static setter and starts that activity from the
 * application context.
 */
package com.eldedor.android.mediation.impl.ks;

import android.app.Activity;
import android.content.Intent;

import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.eldedor.android.mediation.impl.PopupMaterialImpl;

import to.jp.df.download.Checks;
import to.jp.df.download.StringDecoder;

public final class KsFullScreenVideoMaterial extends PopupMaterialImpl {
    private final KsFullScreenVideoAd fullScreenVideoAd;

    @Override
    public boolean showAsPopup() {
        Activity activity = KSPlatform.Companion.getPlatformUniform().getActivityContext();
        if (activity != null) {
            fullScreenVideoAd.showFullScreenVideoAd(activity, null);
        } else {
            // The ad goes into the relay activity's companion before the start request, since the
            // intent itself carries no ad.
            KSRelayVideoPopupActivity.Companion.setFullScreenVideoAd(fullScreenVideoAd);
            Intent intent = new Intent(KSPlatform.Companion.getAppContext(), KSRelayVideoPopupActivity.class);
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from an
            // application context rather than from an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            KSPlatform.Companion.getAppContext().startActivity(intent);
        }

        // Returns true on both paths, including the one that only launches the relay activity.
        return true;
    }

    @Override
    public void destroy() {
    }

    @Override
    public int getMaterialType() {
        return 81;
    }

    public KsFullScreenVideoMaterial(KsFullScreenVideoAd fullScreenVideoAd) {
        Checks.checkParameterNotNull(fullScreenVideoAd, StringDecoder.decode("WidR"));
        this.fullScreenVideoAd = fullScreenVideoAd;
        this.fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenInteractionListener(this));
    }

    public static KsFullScreenVideoAd getFullScreenVideoAd(KsFullScreenVideoMaterial material) {
        return material.fullScreenVideoAd;
    }
}
