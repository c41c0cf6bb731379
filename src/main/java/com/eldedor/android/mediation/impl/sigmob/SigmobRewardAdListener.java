/*
 * Relays the SDK's rewarded-video playback callbacks to one SigmobIncentiveMaterial. Play start
 * marks it shown and a click reports a click. Close chooses between a reward and a dismissal, then
 * closes the material and unregisters this listener. Load callbacks are ignored, because loading
 * goes through the RewardLoadCallback that SigmobRewardLoadImpl registers.
 */
package com.eldedor.android.mediation.impl.sigmob;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;

public final class SigmobRewardAdListener implements WindRewardedVideoAdListener {
    final SigmobIncentiveMaterial incentive;

    SigmobRewardAdListener(SigmobIncentiveMaterial incentive) {
        this.incentive = incentive;
    }

    @Override
    public void onVideoAdLoadSuccess(String s) {

    }

    @Override
    public void onVideoAdPreLoadSuccess(String s) {

    }

    @Override
    public void onVideoAdPreLoadFail(String s) {

    }

    @Override
    public void onVideoAdLoadError(WindAdError windAdError, String s) {

    }

    @Override
    public void onVideoAdPlayStart(String s) {
        incentive.onSSPShown();
    }

    @Override
    public void onVideoAdPlayEnd(String s) {

    }

    @Override
    public void onVideoAdPlayError(WindAdError windAdError, String s) {

    }

    @Override
    public void onVideoAdClicked(String s) {
        incentive.onClick();
    }

    @Override
    public void onVideoAdClosed(WindRewardInfo windRewardInfo, String s) {
        // A reward is given only when the SDK supplies reward info marked complete; null info or
        // an incomplete play counts as a dismissal. In either case onClose follows.
        if (windRewardInfo != null && windRewardInfo.isComplete()) {
            incentive.notifyRewarded();
        }else {
            incentive.notifyDismissed();
        }

        incentive.onClose();
        // A null placement maps to an empty key, so removal always receives a non-null string.
        AdListenerRegistry.instance.removeRewardedPlayListener(s != null ? s : "", this);
    }
}
