/*
 * Loads rewarded video ads for a caller that works with integer ids and strings instead of ad
 * objects. A load builds a slot from the given fields and hands it to the SDK loader. On success
 * the ad is stored in loadedAds under the next number from nextAdId, and the callback gets that id
 * with the extra JSON. On failure it gets -1 with an error text. RewardListenerAdapter turns
 * reward events into a flag and an error string.
 */
package com.daltedex.ads.naga.core;

import com.daltedex.ads.naga.NagaAdLoader;
import com.daltedex.ads.naga.NagaAdSlot;
import com.daltedex.ads.naga.NagaAds;
import com.daltedex.ads.naga.RewardedVideoAd;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

public class RewardedVideoLoader {
    public static final RewardedVideoLoader INSTANCE = new RewardedVideoLoader();

    public AtomicInteger nextAdId = new AtomicInteger(0);
    /**
     * A synchronized map makes each single put or get atomic; iterating it would still need manual
     * locking on the map.
     */
    public Map<Integer, RewardedVideoAd> loadedAds = Collections.synchronizedMap(new HashMap<Integer, RewardedVideoAd>());

    public static AtomicInteger getNextAdId(RewardedVideoLoader loader) {
        return loader.nextAdId;
    }

    public static Map getLoadedAds(RewardedVideoLoader loader) {
        return loader.loadedAds;
    }

    public void loadRewardedVideo(String placementId, String unitId, String user,
                                  int points, String token, String extraData,
                                  final LoadCallback callback) {
        // Without a callback there is nowhere to deliver a result, so nothing is loaded.
        if (callback == null) {
            return;
        }
        NagaAdSlot slot = new NagaAdSlot.Builder()
                .placementId(placementId)
                .placementItemIds(unitId)
                .userId(user)
                .rewardAmount(points)
                .rewardName(token)
                .mediaExtra(extraData)
                .build();

        NagaAds.createAdLoader(NagaAds.appContext).loadRewardedVideoAd(
                slot, new RewardedLoadListener(callback, null));
    }


    public static class RewardListenerAdapter implements RewardedVideoAd.AdListener {

        public final RewardCallback callback;

        public RewardListenerAdapter(RewardCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onAdExposed() {
            // do nothing
        }

        @Override
        public void onAdClicked() {
            // do nothing
        }

        @Override
        public void onAdDismiss() {
            // do nothing
        }

        /**
         * Only the rewarded flag is used: a reward reports true with a null error, otherwise false
         * with an error text.
         */
        @Override
        public void onAdRewarded(boolean rewarded, String s, int i) {
            if (callback != null) {
                if (rewarded) {
                    callback.onStatus(true, null);

                } else {
                    callback.onStatus(false, StringDecoder.decode(""));
                }
            }
        }

        @Override
        public void onVideoComplete() {
            // do nothing
        }

        @Override
        public void onVideoError() {
            // do nothing
        }
    }

    public interface LoadCallback {
        void onResult(String extra, int adId, String error);
    }

    public interface RewardCallback {
        void onStatus(boolean rewarded, String error);
    }

    public class RewardedLoadListener implements NagaAdLoader.RewardedVideoAdListener {

        public final LoadCallback callback;

        public RewardedLoadListener(LoadCallback callback, LoadOptions options) {
            this.callback = callback;
        }

        @Override
        public void onError(int errorCode, String s) {
            String message = StringDecoder.decode("") + errorCode + " " + s;
            // Failures report id -1 and an error made of the code and message, e.g. code 3 with
            // message timeout gives "3 timeout".
            callback.onResult(null, -1, errorCode + " " + s);

        }

        @Override
        public void onRewardedVideoAdCached() {
            // do nothing
        }

        @Override
        public void onRewardedVideoAdLoaded(RewardedVideoAd rewardedVideoAd) {
            // Only a RewardedVideoAdImpl carries a session; any other ad is reported as a failure
            // with id -1 and is not stored.
            if (rewardedVideoAd instanceof RewardedVideoAdImpl) {
                // put the session's ad id into the extra JSON
                AdSession session = ((RewardedVideoAdImpl) rewardedVideoAd).session;
                String extra = null;
                if (session != null) {
                    extra = session.adInfo.getMediaExtra();
                    // If the media extra is not a JSON object, the JSONException is swallowed and
                    // the extra is passed on unchanged.
                    try {
                        JSONObject jsonObject = new JSONObject(extra);
                        jsonObject.put(StringDecoder.decode(""), session.adId);
                        extra = jsonObject.toString();
                    } catch (JSONException e) {
                        // ignore
                    }
                }
                // cache the ad under a new id
                int adId = nextAdId.getAndAdd(1);
                // getAndAdd returns the old value, so ids start at 0 and rise by one per loaded
                // ad, and the atomic counter keeps two loads from sharing an id.
                loadedAds.put(adId, rewardedVideoAd);
                callback.onResult(extra, adId, null);
            } else {
                callback.onResult(null, -1, StringDecoder.decode(""));
            }
        }
    }
}
