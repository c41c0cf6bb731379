/*
 * Forwards every full screen video event from the SDK to whichever listener AdListenerRegistry
 * holds for that event's placement id. Load-phase events (load success, preload success, preload
 * fail, load error) are looked up in the full screen load map. Playback events (start, error, end,
 * clicked, closed) are looked up in the play map, so one placement can have separate listeners for
 * loading and for showing. The lookup happens on each event, and an event for a placement with no
 * entry is dropped without error.
 */
package com.eldedor.android.mediation.impl.sigmob;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.fullscreenvideo.WindFullScreenVideoAdListener;

// Routes the SDK's single full screen video listener to the listener registered for each placement
public final class FullScreenVideoDispatcher implements WindFullScreenVideoAdListener {

	/**
	 * Package-private; the registry's static initializer creates the instance that is handed to
	 * the SDK.
	 */
	FullScreenVideoDispatcher() {}

	@Override
	public void onFullScreenVideoAdLoadSuccess(String placementId) {
		// The getter returns a raw HashMap, hence the cast; a missing entry yields null and the
		// event goes nowhere.
		WindFullScreenVideoAdListener listener = (WindFullScreenVideoAdListener) AdListenerRegistry.getFullScreenLoadListeners(AdListenerRegistry.instance).get(placementId);
		if (listener != null) {
			listener.onFullScreenVideoAdLoadSuccess(placementId);
		}
	}

	@Override
	public void onFullScreenVideoAdPreLoadSuccess(String placementId) {
		WindFullScreenVideoAdListener listener = (WindFullScreenVideoAdListener) AdListenerRegistry.getFullScreenLoadListeners(AdListenerRegistry.instance).get(placementId);
		if (listener != null) {
			listener.onFullScreenVideoAdPreLoadSuccess(placementId);
		}
	}

	@Override
	public void onFullScreenVideoAdPreLoadFail(String placementId) {
		WindFullScreenVideoAdListener listener = (WindFullScreenVideoAdListener) AdListenerRegistry.getFullScreenLoadListeners(AdListenerRegistry.instance).get(placementId);
		if (listener != null) {
			listener.onFullScreenVideoAdPreLoadFail(placementId);
		}
	}

	@Override
	public void onFullScreenVideoAdLoadError(WindAdError windAdError, String placementId) {
		WindFullScreenVideoAdListener listener = (WindFullScreenVideoAdListener) AdListenerRegistry.getFullScreenLoadListeners(AdListenerRegistry.instance).get(placementId);
		if (listener != null) {
			listener.onFullScreenVideoAdLoadError(windAdError, placementId);
		}
	}

	@Override
	public void onFullScreenVideoAdPlayStart(String placementId) {
		// Playback events read the play map, never the load map, so a listener registered only for
		// loading this placement does not see them.
		WindFullScreenVideoAdListener listener = (WindFullScreenVideoAdListener) AdListenerRegistry.getFullScreenPlayListeners(AdListenerRegistry.instance).get(placementId);
		if (listener != null) {
			listener.onFullScreenVideoAdPlayStart(placementId);
		}
	}

	@Override
	public void onFullScreenVideoAdPlayError(WindAdError windAdError, String placementId) {
		WindFullScreenVideoAdListener listener = (WindFullScreenVideoAdListener) AdListenerRegistry.getFullScreenPlayListeners(AdListenerRegistry.instance).get(placementId);
		if (listener != null) {
			listener.onFullScreenVideoAdPlayError(windAdError, placementId);
		}
	}

	@Override
	public void onFullScreenVideoAdPlayEnd(String placementId) {
		WindFullScreenVideoAdListener listener = (WindFullScreenVideoAdListener) AdListenerRegistry.getFullScreenPlayListeners(AdListenerRegistry.instance).get(placementId);
		if (listener != null) {
			listener.onFullScreenVideoAdPlayEnd(placementId);
		}
	}

	@Override
	public void onFullScreenVideoAdClicked(String placementId) {
		WindFullScreenVideoAdListener listener = (WindFullScreenVideoAdListener) AdListenerRegistry.getFullScreenPlayListeners(AdListenerRegistry.instance).get(placementId);
		if (listener != null) {
			listener.onFullScreenVideoAdClicked(placementId);
		}
	}

	@Override
	public void onFullScreenVideoAdClosed(String placementId) {
		WindFullScreenVideoAdListener listener = (WindFullScreenVideoAdListener) AdListenerRegistry.getFullScreenPlayListeners(AdListenerRegistry.instance).get(placementId);
		if (listener != null) {
			listener.onFullScreenVideoAdClosed(placementId);
		}
	}
}
