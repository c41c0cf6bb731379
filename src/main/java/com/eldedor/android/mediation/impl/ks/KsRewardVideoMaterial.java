/*
 * Wraps one loaded KsRewardVideoAd as an incentive material. The constructor attaches a
 * KsRewardVideoInteractionListener, and that listener uses the static notifyRewarded and
 * notifyDismiss to reach the base class's onRewarded and onDismiss. show picks where to play the
 * ad, in this order: the given context if it is an Activity, else the platform's current Activity,
 * else a KSRelayIncentivePopupActivity started from the given context.
 */
package com.eldedor.android.mediation.impl.ks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.kwad.sdk.api.KsRewardVideoAd;
import com.eldedor.android.mediation.impl.IncentiveMaterialImpl;

import to.jp.df.download.Checks;
import to.jp.df.download.StringDecoder;

public final class KsRewardVideoMaterial extends IncentiveMaterialImpl {
    private final KsRewardVideoAd rewardVideoAd;

    @Override
    public boolean show(Context context) {
        Checks.checkParameterNotNull(context, StringDecoder.decode(""));

        // An Activity context passed in wins over the platform's current Activity.
        if (context instanceof Activity) {
            rewardVideoAd.showRewardVideoAd((Activity) context, null);
        } else {
            Activity activity = KSPlatform.Companion.getPlatformUniform().getActivityContext();
            if (activity != null) {
                rewardVideoAd.showRewardVideoAd(activity, null);
            } else {
                // The ad goes into the relay activity's companion before the start request, since
                // the intent carries no ad.
                KSRelayIncentivePopupActivity.Companion.setRewardVideoAd(rewardVideoAd);
                Intent intent = new Intent(context, KSRelayIncentivePopupActivity.class);
                // In this branch the context is not an Activity, and Android requires
                // FLAG_ACTIVITY_NEW_TASK to start an activity from such a context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
        // Returns true on all three paths, including the one that only launches the relay
        // activity.
        return true;
    }

    @Override
    public void destroy() {
    }

    @Override
    public int getMaterialType() {
        // Fixed material type code; reward uses 80, while feed and full-screen return 83 and 81.
        return 80;
    }

    public KsRewardVideoMaterial(KsRewardVideoAd rewardVideoAd) {
        Checks.checkParameterNotNull(rewardVideoAd, StringDecoder.decode(""));
        this.rewardVideoAd = rewardVideoAd;
        this.rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoInteractionListener(this));
    }

    public static KsRewardVideoAd getRewardVideoAd(KsRewardVideoMaterial material) {
        return material.rewardVideoAd;
    }

    public static void notifyRewarded(KsRewardVideoMaterial material, float amount, String rewardName) {
        material.onRewarded(amount, rewardName);
    }

    public static void notifyDismiss(KsRewardVideoMaterial material) {
        material.onDismiss();
    }
}
