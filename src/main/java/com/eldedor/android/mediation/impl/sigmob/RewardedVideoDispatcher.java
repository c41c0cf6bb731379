/*
 * Each SDK rewarded video event is forwarded to the listener AdListenerRegistry holds for that
 * event's placement id. Load success, preload success, preload fail and load error consult the
 * rewarded load map. Play start, play error, play end, clicked and closed consult the rewarded
 * play map. Entries are read when each event arrives, so a listener registered or replaced after
 * the ad was requested still gets later events, and an event with no matching entry is dropped.
 */
package com.eldedor.android.mediation.impl.sigmob;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;

// Routes the SDK's single rewarded video listener to the listener registered for each placement
public final class RewardedVideoDispatcher implements WindRewardedVideoAdListener {

	/**
	 * Created once by AdListenerRegistry's static initializer and set as the SDK's rewarded
	 * listener.
	 */
	RewardedVideoDispatcher() {}
	
	@Override
	public void onVideoAdLoadSuccess(String placementId) {
		// A null lookup means nothing is registered for this placement, for example after a
		// RewardLoadCallback has removed itself following its first result.
		WindRewardedVideoAdListener listener = (WindRewardedVideoAdListener) AdListenerRegistry.getRewardedLoadListeners(AdListenerRegistry.instance).get(placementId);
		if (listener != null) {
			listener.onVideoAdLoadSuccess(placementId);
		}
	}

	@Override
	public void onVideoAdPreLoadSuccess(String placementId) {
		WindRewardedVideoAdListener listener = (WindRewardedVideoAdListener) AdListenerRegistry.getRewardedLoadListeners(AdListenerRegistry.instance).get(placementId);
		if (listener != null) {
			listener.onVideoAdPreLoadSuccess(placementId);
		}
	}

	@Override
	public void onVideoAdPreLoadFail(String placementId) {
		WindRewardedVideoAdListener listener = (WindRewardedVideoAdListener) AdListenerRegistry.getRewardedLoadListeners(AdListenerRegistry.instance).get(placementId);
		if (listener != null) {
			listener.onVideoAdPreLoadFail(placementId);
		}
	}

	@Override
	public void onVideoAdLoadError(WindAdError windAdError, String placementId) {
		WindRewardedVideoAdListener listener = (WindRewardedVideoAdListener) AdListenerRegistry.getRewardedLoadListeners(AdListenerRegistry.instance).get(placementId);
		if (listener != null) {
			listener.onVideoAdLoadError(windAdError, placementId);
		}
	}

	@Override
	public void onVideoAdPlayStart(String placementId) {
		WindRewardedVideoAdListener listener = (WindRewardedVideoAdListener) AdListenerRegistry.getRewardedPlayListeners(AdListenerRegistry.instance).get(placementId);
		if (listener != null) {
			listener.onVideoAdPlayStart(placementId);
		}
	}

	@Override
	public void onVideoAdPlayError(WindAdError windAdError, String placementId) {
		WindRewardedVideoAdListener listener = (WindRewardedVideoAdListener) AdListenerRegistry.getRewardedPlayListeners(AdListenerRegistry.instance).get(placementId);
		if (listener != null) {
			listener.onVideoAdPlayError(windAdError, placementId);
		}
	}

	@Override
	public void onVideoAdPlayEnd(String placementId) {
		WindRewardedVideoAdListener listener = (WindRewardedVideoAdListener) AdListenerRegistry.getRewardedPlayListeners(AdListenerRegistry.instance).get(placementId);
		if (listener != null) {
			listener.onVideoAdPlayEnd(placementId);
		}
	}

	@Override
	public void onVideoAdClicked(String placementId) {
		WindRewardedVideoAdListener listener = (WindRewardedVideoAdListener) AdListenerRegistry.getRewardedPlayListeners(AdListenerRegistry.instance).get(placementId);
		if (listener != null) {
			listener.onVideoAdClicked(placementId);
		}
	}

	@Override
	public void onVideoAdClosed(WindRewardInfo windRewardInfo, String placementId) {
		// The reward info from the SDK is passed through untouched; this dispatcher reads nothing
		// from it.
		WindRewardedVideoAdListener listener = (WindRewardedVideoAdListener) AdListenerRegistry.getRewardedPlayListeners(AdListenerRegistry.instance).get(placementId);
		if (listener != null) {
			listener.onVideoAdClosed(windRewardInfo, placementId);
		}
	}
}
