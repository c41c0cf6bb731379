/*
 * Rewarded-video material that shows an already loaded Sigmob reward ad. show registers a
 * SigmobRewardAdListener under the placement. It then plays the ad through the given Activity,
 * through the platform's current Activity, or, when neither exists, through a relay activity
 * started in a new task. The listener calls back into notifyRewarded, notifyDismissed and the
 * inherited click, shown and close hooks.
 */
package com.eldedor.android.mediation.impl.sigmob;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.eldedor.android.mediation.impl.IncentiveMaterialImpl;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;

import to.jp.df.download.Checks;
import to.jp.df.download.StringDecoder;

public final class SigmobIncentiveMaterial extends IncentiveMaterialImpl {

    private final WindRewardAdRequest request;

    /**
     * Runs on every show call, before the readiness check.
     */
    private final void registerListener() {
        String placement = getPlacement();
        Checks.checkExpressionValueIsNotNull(placement, StringDecoder.decode(""));
        AdListenerRegistry.instance.putRewardedPlayListener(placement, new SigmobRewardAdListener((this)));
    }

    public SigmobIncentiveMaterial(final WindRewardAdRequest req) {
        super();
        Checks.checkParameterIsNotNull(req, StringDecoder.decode(""));
        this.request = req;
    }

    @Override
    public void destroy() {

    }

    public final void notifyDismissed() {
        onDismiss();
    }

    public final void notifyRewarded() {
        // The reward is reported with amount 0 and an empty name; the SDK's reward info only
        // decides whether a reward happens at all.
        onRewarded(0, "");
    }

    @Override
    public boolean show(final Context _context) {
        Checks.checkParameterIsNotNull(_context, StringDecoder.decode(""));
        this.registerListener();

        final WindRewardedVideoAd instance = WindRewardedVideoAd.sharedInstance();

        boolean success = false;
        if (instance.isReady(this.getPlacement())) {
            if (_context instanceof Activity) {
                success = instance.show((Activity) _context, request);
            } else {
                Activity activity = SigmobPlatform.Companion.getPlatformUniform().getActivityContext();
                if (activity != null) {
                    success = WindRewardedVideoAd.sharedInstance().show(activity, request);
                } else {
                    // With no Activity available, the relay activity is first given this material
                    // and request and then launched. FLAG_ACTIVITY_NEW_TASK is required because
                    // _context is not an Activity on this path. Success is counted at launch, not
                    // at playback.
                    SigmobRelayIncentiveActivity.Companion.prepare(this, request);
                    Intent intent = new Intent(_context, SigmobRelayIncentiveActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    _context.startActivity(intent);
                    success = true;
                }
            }
        }

        // Every failed path, including an ad that is not ready, closes the material at once, so
        // the caller is not left waiting for a close callback.
        if (!success) {
            this.onClose();
        }
        return success;
    }

    @Override
    public int getMaterialType() {
        return 90;
    }
}
