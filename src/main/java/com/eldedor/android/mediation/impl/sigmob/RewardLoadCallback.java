/*
 * Handles the outcome of one rewarded video load for its owner. On success it wraps the original
 * request in a SigmobIncentiveMaterial and reports it as loaded; on error it reports the failure.
 * Either way it then unregisters itself from the rewarded load map under the owner's placement, so
 * later load events for that placement no longer reach it through the dispatcher. Preload and
 * playback events are ignored.
 */
package com.eldedor.android.mediation.impl.sigmob;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;

import to.jp.df.download.StringDecoder;
import to.jp.df.download.Checks;

public final class RewardLoadCallback implements WindRewardedVideoAdListener {

	@Override
	public void onVideoAdLoadSuccess(String placementId) {
		SigmobIncentiveMaterial incentiveMaterial = new SigmobIncentiveMaterial(request);
		SigmobRewardLoadImpl.notifyLoadSucceed(owner, incentiveMaterial);

		// The key comes from the owner rather than the placementId argument. Removal drops only
		// this exact instance, so any newer callback registered for the placement stays in place.
		AdListenerRegistry registry = AdListenerRegistry.instance; String uniformId_ = SigmobRewardLoadImpl.placementOf(owner);
		Checks.checkExpressionNotNull(uniformId_,StringDecoder.decode(""));
		registry.removeRewardedLoadListener(uniformId_, this);
	}

	@Override
	public void onVideoAdPreLoadSuccess(String placementId) {
		
	}

	@Override
	public void onVideoAdPreLoadFail(String placementId) {
		
	}

	@Override
	public void onVideoAdLoadError(WindAdError windAdError, String placementId) {
		// Without an error object there is no code or message to forward, so a fixed message is
		// reported instead.
		if (windAdError == null) {
			SigmobRewardLoadImpl.notifyLoadFailed(owner, StringDecoder.decode(""));
		} else {
			SigmobRewardLoadImpl.notifyLoadFailed(owner, windAdError.getErrorCode(), windAdError.getMessage());
		}

		AdListenerRegistry registry = AdListenerRegistry.instance; String uniformId_ = SigmobRewardLoadImpl.placementOf(owner);
		Checks.checkExpressionNotNull(uniformId_,StringDecoder.decode(""));
		registry.removeRewardedLoadListener(uniformId_, this);
	}

	@Override
	public void onVideoAdPlayStart(String placementId) {
		
	}

	@Override
	public void onVideoAdPlayError(WindAdError windAdError, String placementId) {
	
	}

	@Override
	public void onVideoAdPlayEnd(String placementId) {
		
	}

	@Override
	public void onVideoAdClicked(String placementId) {
	
	}

	@Override
	public void onVideoAdClosed(WindRewardInfo windRewardInfo, String placementId) {
	
	}

	final SigmobRewardLoadImpl owner;
	final WindRewardAdRequest request;

	RewardLoadCallback(SigmobRewardLoadImpl owner, WindRewardAdRequest request) {
		super();
		this.owner = owner;
		this.request = request;
	}
}
