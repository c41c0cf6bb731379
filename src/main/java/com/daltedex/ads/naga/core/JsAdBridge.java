/*
 * Serves rewarded-video calls that arrive as JSON strings from a JavaScript bridge. loadAdFromJson
 * parses the request fields and starts a load through RewardedVideoLoader, and showAdFromJson
 * takes a loaded ad out of the loader's loadedAds map by numeric id and shows it in the held
 * activity. The two build methods produce the JSON replies.
 */
package com.daltedex.ads.naga.core;

import android.app.Activity;
import android.text.TextUtils;

import com.daltedex.ads.naga.RewardedVideoAd;

import org.json.JSONException;
import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

public class JsAdBridge implements JsBridgeHandler {
    public final Activity activity;
    public final AdConfig adConfig;

    public JsAdBridge(Activity activity, AdConfig adConfig) {
        this.activity = activity;
        this.adConfig = adConfig;
    }

    public void loadAdFromJson(String json) {
        String placement = null;
        String userId = null;
        String customData = null;
        int rewardAmount = 0;
        String mediaExtra = null;
        String rewardName = null;

        // Malformed JSON leaves every field at its default, so placement stays null and the method
        // returns without loading.
        try {
            JSONObject object = new JSONObject(json);
            placement = object.optString(StringDecoder.decode(""));
            userId = object.optString(StringDecoder.decode(""));
            customData = object.optString(StringDecoder.decode(""));
            rewardAmount = object.optInt(StringDecoder.decode(""));
            mediaExtra = object.optString(StringDecoder.decode(""));
            rewardName = object.optString(StringDecoder.decode(""));
        } catch (JSONException ignored) {
        }

        // optString returns an empty string for an absent key, so a missing placement also stops
        // here.
        if (TextUtils.isEmpty(placement)) {
            return;
        }

        RewardedVideoLoader.INSTANCE.loadRewardedVideo(placement, userId, customData, rewardAmount, mediaExtra, rewardName, new JsonResultAdapter(this));
    }

    public void showAdFromJson(String json) {
        int id = 0;
        try {
            JSONObject object = new JSONObject(json);
            // Bad JSON or a missing id leaves id 0, which is then looked up like any other id.
            id = object.optInt(StringDecoder.decode(""));
        } catch (JSONException ignored) {
        }

        RewardedVideoLoader loader = RewardedVideoLoader.INSTANCE;
        Activity host = this.activity;
        StatusResultAdapter callback = new StatusResultAdapter(this);
        // remove makes each loaded ad showable once; a second show with the same id finds nothing
        // and reports failure.
        RewardedVideoAd ad = loader.loadedAds.remove(Integer.valueOf(id));
        if (ad == null) {
            callback.onStatus(false, StringDecoder.decode(""));
        } else {
            ad.setAdListener(new RewardedVideoLoader.RewardListenerAdapter(callback));
            ad.show(host);
        }
    }

    public final JSONObject buildSuccessResult(String value, int id, String adtype) {
        JSONObject response = new JSONObject();
        // A null value means failure, and the reply holds false and the ad type; otherwise it
        // holds true, the id and the value. Flags are stored as the strings "true" and "false",
        // not as JSON booleans.
        if (value == null) {
            try {
                response.put(StringDecoder.decode(""), String.valueOf(false));
                response.put(StringDecoder.decode(""), adtype);
            } catch (JSONException ignored) {
            }
            return response;
        }

        try {
            response.put(StringDecoder.decode(""), String.valueOf(true));
            response.put(StringDecoder.decode(""), id);
            response.put(StringDecoder.decode(""), value);
        } catch (JSONException ignored) {
        }
        return response;
    }

    public final JSONObject buildErrorResult(boolean hasAd, String adtype) {
        JSONObject response = new JSONObject();
        try {
            response.put(StringDecoder.decode(""), String.valueOf(hasAd));
            // The ad type is added only when hasAd is false.
            if (!hasAd) {
                response.put(StringDecoder.decode(""), adtype);
            }
        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }
        return response;
    }
}
