/*
 * Short-lived activity that shows a prepared rewarded video ad from its own context. prepare
 * stores the material and the ad request in static fields. onCreate picks up that request, asks
 * the SDK's shared rewarded instance to show it with this activity, and calls finish on every
 * path. A failed show is reported to the material as a close. Only one prepared pair is held at a
 * time and each prepare overwrites the last. Nothing clears the pair after showing, so a later
 * launch without a new prepare passes the same request to show again.
 */
package com.eldedor.android.mediation.impl.sigmob;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.eldedor.android.mediation.impl.IncentiveMaterialImpl;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;

import java.util.HashMap;

import to.jp.df.download.StringDecoder;
import to.jp.df.download.Checks;

public final class SigmobRelayIncentiveActivity extends Activity {
    private WindRewardAdRequest currentRequest;
    private static WindRewardAdRequest pendingAdRequest;
    private static SigmobIncentiveMaterial incentiveListener;

    public static final Companion Companion = new Companion();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The relay window itself takes no touches
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // With no prepared request, the activity simply finishes without showing anything.
        currentRequest = pendingAdRequest;
        if (currentRequest != null) {
            if (!WindRewardedVideoAd.sharedInstance().show(SigmobRelayIncentiveActivity.this, currentRequest)) {
                IncentiveMaterialImpl listener = incentiveListener;
                if (listener != null) {
                    listener.onClose();
                }
            }
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        currentRequest = null;
    }

    public static final void prepare(SigmobIncentiveMaterial material, WindRewardAdRequest ad) {
        Companion.prepare(material, ad);
    }

    public static final class Companion {
        private Companion() {}

        public final void prepare(SigmobIncentiveMaterial material, WindRewardAdRequest ad) {
            Checks.checkParameterNotNull(material, StringDecoder.decode(""));
            Checks.checkParameterNotNull(ad, StringDecoder.decode(""));
            incentiveListener = material;
            pendingAdRequest = ad;
        }
    }

    private HashMap viewCache;

    public View findCachedView(int i) {
        if (viewCache == null) viewCache = new HashMap();
        // A lookup that found no view stores null, and because get then returns null again, the
        // view is searched for on every call.
        View view = (View) viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            viewCache.put(i, view);
        }
        return view;
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }
}
