/*
 * Lets many placements share the SDK's one listener slot per ad kind. Four maps keyed by placement
 * id hold listeners for rewarded loading, rewarded playback, full screen loading and full screen
 * playback. The dispatchers installed during class initialization read these maps when each event
 * arrives and forward the event to the listener stored for its placement. Removal is tied to the
 * exact listener passed in, so a newer registration for the same placement survives a late remove
 * from an older one.
 */
package com.eldedor.android.mediation.impl.sigmob;

import com.sigmob.windad.fullscreenvideo.WindFullScreenVideoAd;
import com.sigmob.windad.fullscreenvideo.WindFullScreenVideoAdListener;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;

import java.util.HashMap;

import to.jp.df.download.StringDecoder;
import to.jp.df.download.Checks;

// Holds per-placement listeners; the SDK itself only accepts one shared listener per ad kind
public final class AdListenerRegistry {

	/**
	 * Each map holds at most one listener per placement id; a second put for the same id replaces
	 * the first.
	 */
	private static final HashMap<String, WindRewardedVideoAdListener> rewardedLoadListeners;
	private static final HashMap<String, WindRewardedVideoAdListener> rewardedPlayListeners;
	private static final HashMap<String, WindFullScreenVideoAdListener> fullScreenLoadListeners;
	private static final HashMap<String, WindFullScreenVideoAdListener> fullScreenPlayListeners;

	/**
	 * The singleton is built before the static block runs, which does no harm because the
	 * constructor touches no map.
	 */
	public static final AdListenerRegistry instance = new AdListenerRegistry();

	private AdListenerRegistry() {
	}

	/**
	 * Put overwrites: after put("p1", A) and then put("p1", B), callbacks for p1 reach only B, and
	 * A receives nothing more.
	 */
	public final void putRewardedLoadListener(String placementId, WindRewardedVideoAdListener listener) {
		Checks.checkParameterNotNull(placementId, StringDecoder.decode(""));
		Checks.checkParameterNotNull(listener, StringDecoder.decode(""));
		rewardedLoadListeners.put(placementId, listener);
	}

	public final void putRewardedPlayListener(String placementId, WindRewardedVideoAdListener listener) {
		Checks.checkParameterNotNull(placementId, StringDecoder.decode(""));
		Checks.checkParameterNotNull(listener, StringDecoder.decode(""));
		rewardedPlayListeners.put(placementId, listener);
	}

	public final void removeRewardedLoadListener(String placementId, WindRewardedVideoAdListener listener) {
		Checks.checkParameterNotNull(placementId, StringDecoder.decode(""));
		Checks.checkParameterNotNull(listener, StringDecoder.decode(""));

		// The entry is dropped only when Checks.areEqual matches it to the given listener. If A
		// was replaced by B for p1, removing A leaves B registered, so cleanup from an old request
		// cannot unhook a newer one.
		if (Checks.areEqual(
			rewardedLoadListeners.get(placementId),
			listener
		)) {
			rewardedLoadListeners.remove(placementId);
		}
	}

	public final void removeRewardedPlayListener(String placementId, WindRewardedVideoAdListener listener) {
		Checks.checkParameterNotNull(placementId, StringDecoder.decode(""));
		Checks.checkParameterNotNull(listener, StringDecoder.decode(""));

		if (Checks.areEqual(
			rewardedPlayListeners.get(placementId),			listener
		)) {
			rewardedPlayListeners.remove(placementId);
		}
	}

	public final void putFullScreenLoadListener(String placementId, WindFullScreenVideoAdListener listener) {
		Checks.checkParameterNotNull(placementId, StringDecoder.decode(""));
		Checks.checkParameterNotNull(listener, StringDecoder.decode(""));
		fullScreenLoadListeners.put(placementId, listener);
	}

	public final void putFullScreenPlayListener(String placementId, WindFullScreenVideoAdListener listener) {
		Checks.checkParameterNotNull(placementId, StringDecoder.decode(""));
		Checks.checkParameterNotNull(listener, StringDecoder.decode(""));
		fullScreenPlayListeners.put(placementId, listener);
	}

	public final void removeFullScreenLoadListener(String placementId, WindFullScreenVideoAdListener listener) {
		Checks.checkParameterNotNull(placementId, StringDecoder.decode(""));
		Checks.checkParameterNotNull(listener, StringDecoder.decode(""));

		if (Checks.areEqual(
			fullScreenLoadListeners.get(placementId),
			listener
		)) {
			fullScreenLoadListeners.remove(placementId);
		}
	}

	public final void removeFullScreenPlayListener(String placementId, WindFullScreenVideoAdListener listener) {
		Checks.checkParameterNotNull(placementId, StringDecoder.decode(""));
		Checks.checkParameterNotNull(listener, StringDecoder.decode(""));

		if (Checks.areEqual(
					fullScreenPlayListeners.get(placementId),
					listener)
		) {
			fullScreenPlayListeners.remove(placementId);
		}
	}

	/**
	 * Each getter ignores its registry argument and returns the live map field itself, so the
	 * dispatchers see puts and removes at once.
	 */
	public static final HashMap getFullScreenLoadListeners(AdListenerRegistry registry) {
		return fullScreenLoadListeners;
	}

	public static final HashMap getFullScreenPlayListeners(AdListenerRegistry registry) {
		return fullScreenPlayListeners;
	}

	public static final HashMap getRewardedLoadListeners(AdListenerRegistry registry) {
		return rewardedLoadListeners;
	}

	public static final HashMap getRewardedPlayListeners(AdListenerRegistry registry) {
		return rewardedPlayListeners;
	}

	static {
		// This runs once, on first use of the class, and makes the dispatchers the SDK's shared
		// listeners for both ad kinds.
		WindRewardedVideoAd.sharedInstance().setWindRewardedVideoAdListener(new RewardedVideoDispatcher());
		WindFullScreenVideoAd.sharedInstance().setWindFullScreenVideoAdListener(new FullScreenVideoDispatcher());
		rewardedLoadListeners = new HashMap<>();
		rewardedPlayListeners = new HashMap<>();
		fullScreenLoadListeners = new HashMap<>();
		fullScreenPlayListeners = new HashMap<>();
	}
}
