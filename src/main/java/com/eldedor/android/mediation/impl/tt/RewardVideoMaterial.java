package com.eldedor.android.mediation.impl.tt;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.eldedor.android.mediation.impl.IncentiveMaterialImpl;

/** A Pangle reward video. It needs an activity to show in. */
public class RewardVideoMaterial extends IncentiveMaterialImpl {
    private TTRewardVideoAd rewardVideoAd;

    RewardVideoMaterial(TTRewardVideoAd rewardVideoAd) {
        this.rewardVideoAd = rewardVideoAd;
        rewardVideoAd.setRewardAdInteractionListener(new RewardVideoInteractionListener(this));
    }

    @Override
    public boolean show(Context context) {
        Activity activity = context instanceof Activity ? (Activity) context : TTPlatform.platformUniform.getActivityContext();
        if (rewardVideoAd == null || activity == null) {
            onClose();
            return false;
        }
        rewardVideoAd.showRewardVideoAd(activity);
        return true;
    }

    @Override
    public int getMaterialType() {
        return 44;
    }

    @Override
    public void destroy() {
        rewardVideoAd = null;
    }
}
