/*
 * Turns one JSON response string into an AdData2. parse reads the top-level scalar fields, then
 * passes each nested object on as text to a private builder for size, group config and remote
 * config. The group builder in turn hands off link, banner, splash, material and resource entries.
 * Every key comes from StringDecoder.decode. Missing values fall back to org.json opt defaults or
 * to the explicit defaults given here, and resource entries that lack required keys are dropped. A
 * JSONException escapes from parse when the input isn't a JSON object or when a resource array
 * element isn't an object.
 */
package com.daltedex.ads.naga.core;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

public class AdDataParser {

    /**
     * Request config attached by reference to every AdData2 this parser produces; since it is
     * public and mutable, a reassignment takes effect from the next parse call.
     */
    public AdConfig3 config;

    public AdDataParser(AdConfig3 config) {
        this.config = config;
    }

    @NonNull
    public AdData2 parse(@NonNull String value) throws JSONException {
        AdData2 adData = new AdData2();
        adData.requestConfig = config;
        // The untouched input text is kept next to the parsed fields.
        adData.rawJson = value;

        JSONObject jsonObject = new JSONObject(value);
        // Missing keys don't fail here: optInt gives 0, optString gives an empty string and
        // optDouble gives NaN, so an absent price reads as NaN rather than 0.
        adData.status = jsonObject.optInt(StringDecoder.decode(""));
        adData.price = jsonObject.optDouble(StringDecoder.decode(""));
        adData.adId = jsonObject.optString(StringDecoder.decode(""));
        adData.message = jsonObject.optString(StringDecoder.decode(""));

        // Nested objects are handed on as text and re-parsed by each helper, which is why the
        // helpers take a String rather than a JSONObject.
        JSONObject adSizeObj = jsonObject.optJSONObject(StringDecoder.decode(""));
        if (adSizeObj != null) {
            adData.size = jsonToAdSize(adSizeObj.toString());
            // expireTime is on the elapsedRealtime clock, in milliseconds since boot and
            // unaffected by wall-clock changes. With expireSeconds 300 and a clock of 10,000 it
            // becomes 310,000, while the missing-key default of -1 gives a time 1,000 ms in the
            // past. Without a size object, both size and expireTime stay as AdData2 initialises
            // them.
            adData.expireTime = SystemClock.elapsedRealtime() + adData.size.expireSeconds * 1000;
        }
        JSONObject adConfigObj = jsonObject.optJSONObject(StringDecoder.decode(""));
        if (adConfigObj != null) {
            adData.config = jsonToGroupConfig(adConfigObj.toString());
        }

        JSONObject remoteConfigObj = jsonObject.optJSONObject(StringDecoder.decode(""));
        // Unlike the other nested objects, RemoteConfig is built even when its object is absent;
        // it then receives null together with the config currently held by the ConfigManager
        // singleton.
        adData.remoteConfig = new RemoteConfig(remoteConfigObj, ConfigManager.getInstance().getConfig());
        return adData;
    }

    /**
     * Builds the ad's creative description from scalar fields, eight tracker lists, four optional
     * nested objects and the resource list. Each absent nested object or array leaves its field as
     * AdConfig2 initialises it.
     */
    private AdConfig2 jsonToGroupConfig(@NonNull String jsonString) throws JSONException {
        AdConfig2 groupConfig = new AdConfig2();
        JSONObject jsonObject = new JSONObject(jsonString);
        groupConfig.adType = jsonObject.optInt(StringDecoder.decode(""));
        groupConfig.interactionType = jsonObject.optInt(StringDecoder.decode(""));
        groupConfig.title = jsonObject.optString(StringDecoder.decode(""));
        groupConfig.description = jsonObject.optString(StringDecoder.decode(""));
        groupConfig.imageMode = jsonObject.optInt(StringDecoder.decode(""));
        groupConfig.iconUrl = jsonObject.optString(StringDecoder.decode(""));
        groupConfig.width = jsonObject.optInt(StringDecoder.decode(""));
        groupConfig.height = jsonObject.optInt(StringDecoder.decode(""));

        groupConfig.imageUrl = jsonObject.optString(StringDecoder.decode(""));
        groupConfig.videoUrl = jsonObject.optString(StringDecoder.decode(""));
        groupConfig.landingUrl = jsonObject.optString(StringDecoder.decode(""));
        groupConfig.deepLink = jsonObject.optString(StringDecoder.decode(""));
        groupConfig.appName = jsonObject.optString(StringDecoder.decode(""));

        groupConfig.rating = (float) jsonObject.optDouble(StringDecoder.decode(""));
        groupConfig.packageName = jsonObject.optString(StringDecoder.decode(""));
        groupConfig.downloadUrl = jsonObject.optString(StringDecoder.decode(""));

        groupConfig.appSize = jsonObject.optInt(StringDecoder.decode(""));
        groupConfig.commentCount = jsonObject.optInt(StringDecoder.decode(""));
        groupConfig.buttonText = jsonObject.optString(StringDecoder.decode(""));
        groupConfig.videoDuration = jsonObject.optInt(StringDecoder.decode(""));
        groupConfig.source = jsonObject.optString(StringDecoder.decode(""));
        groupConfig.createTime = jsonObject.optLong(StringDecoder.decode(""));
        groupConfig.brandName = jsonObject.optString(StringDecoder.decode(""));
        groupConfig.countdown = jsonObject.optInt(StringDecoder.decode(""));
        groupConfig.skipDelay = jsonObject.optInt(StringDecoder.decode(""), 0);
        // Explicit defaults are given for these four. For scale this matters, because optDouble
        // without a default would yield NaN for a missing key.
        groupConfig.scale = (float) jsonObject.optDouble(StringDecoder.decode(""), 1d);
        groupConfig.closeDelay = jsonObject.optInt(StringDecoder.decode(""), 0);
        groupConfig.clickArea = jsonObject.optInt(StringDecoder.decode(""), 0);
        {
            // The loop body is empty. The index advances only by what JsonArrayUtil.appendString
            // returns for the array, the current index, the list and a final 1, and the loop stops
            // once that value reaches arr.length(). The same pattern repeats for every tracker
            // list below.
            JSONArray arr = jsonObject.optJSONArray(StringDecoder.decode(""));
            if (arr != null) {
                ArrayList<String> list = new ArrayList<>();
                for(int i = 0; i < arr.length(); i = JsonArrayUtil.appendString(arr, i, list, i, 1)) {
                }
                // A list is assigned only when the key holds an array, so a missing key leaves the
                // field untouched while an empty array yields an empty list.
                groupConfig.showTrackers = list;
            }
        }
        {
            JSONArray arr = jsonObject.optJSONArray(StringDecoder.decode(""));
            if (arr != null) {
                ArrayList<String> list = new ArrayList<>();
                for(int i = 0; i < arr.length(); i = JsonArrayUtil.appendString(arr, i, list, i, 1)) {
                }
                groupConfig.clickTrackers = list;
            }
        }
        {
            JSONArray arr = jsonObject.optJSONArray(StringDecoder.decode(""));
            if (arr != null) {
                ArrayList<String> list = new ArrayList<>();
                for(int i = 0; i < arr.length(); i = JsonArrayUtil.appendString(arr, i, list, i, 1)) {
                }
                groupConfig.downloadStartTrackers = list;
            }
        }
        {
            JSONArray arr = jsonObject.optJSONArray(StringDecoder.decode(""));
            if (arr != null) {
                ArrayList<String> list = new ArrayList<>();
                for(int i = 0; i < arr.length(); i = JsonArrayUtil.appendString(arr, i, list, i, 1)) {
                }
                groupConfig.downloadFinishTrackers = list;
            }
        }
        {
            JSONArray arr = jsonObject.optJSONArray(StringDecoder.decode(""));
            if (arr != null) {
                ArrayList<String> list = new ArrayList<>();
                for(int i = 0; i < arr.length(); i = JsonArrayUtil.appendString(arr, i, list, i, 1)) {
                }
                groupConfig.installStartTrackers = list;
            }
        }
        {
            JSONArray arr = jsonObject.optJSONArray(StringDecoder.decode(""));
            if (arr != null) {
                ArrayList<String> list = new ArrayList<>();
                for(int i = 0; i < arr.length(); i = JsonArrayUtil.appendString(arr, i, list, i, 1)) {
                }
                groupConfig.installFinishTrackers = list;
            }
        }
        {
            JSONArray arr = jsonObject.optJSONArray(StringDecoder.decode(""));
            if (arr != null) {
                ArrayList<String> list = new ArrayList<>();
                for(int i = 0; i < arr.length(); i = JsonArrayUtil.appendString(arr, i, list, i, 1)) {
                }
                groupConfig.openTrackers = list;
            }
        }
        {
            JSONArray arr = jsonObject.optJSONArray(StringDecoder.decode(""));
            if (arr != null) {
                ArrayList<String> list = new ArrayList<>();
                for(int i = 0; i < arr.length(); i = JsonArrayUtil.appendString(arr, i, list, i, 1)) {
                }
                groupConfig.deepLinkTrackers = list;
            }
        }
        JSONObject interactionJsonObj = jsonObject.optJSONObject(StringDecoder.decode(""));
        if (interactionJsonObj != null) {
            // The same link parser is used here and inside banner info.
            groupConfig.linkInfo = jsonToAdLinkInfo(interactionJsonObj.toString());
        }
        JSONObject bannerJsonObj = jsonObject.optJSONObject(StringDecoder.decode(""));
        if (bannerJsonObj != null) {
            groupConfig.bannerInfo = jsonToBannerInfo(bannerJsonObj.toString());
        }
        JSONObject splashJsonObj = jsonObject.optJSONObject(StringDecoder.decode(""));
        if (splashJsonObj != null) {
            groupConfig.splashConfig = jsonToSplashInfo(splashJsonObj.toString());
        }
        JSONObject materialJsonObj = jsonObject.optJSONObject(StringDecoder.decode(""));
        if (materialJsonObj != null) {
            groupConfig.material = jsonToMaterialInfo(materialJsonObj.toString());
        }
        groupConfig.autoPlay = jsonObject.optBoolean(StringDecoder.decode(""));
        groupConfig.priority = jsonObject.optInt(StringDecoder.decode(""));
        // The resource list stays null when the key is absent. It becomes an empty list when the
        // array is present but has no usable entries, so the two cases stay distinguishable.
        JSONArray resourceArray = jsonObject.optJSONArray(StringDecoder.decode(""));
        List<AdResource> list = null;
        if (resourceArray != null) {
            list = new ArrayList<>();
            for(int i = 0; i < resourceArray.length(); i++) {
                // getJSONObject throws if an element isn't an object, and that aborts the whole
                // parse. Entries that are objects but lack required fields come back as null and
                // are skipped below.
                JSONObject resObj = resourceArray.getJSONObject(i);
                AdResource res = jsonToAdResource(resObj.toString());
                if (res != null) {
                    list.add(res);
                }
            }
        }
        groupConfig.resources = list;
        return groupConfig;
    }

    /**
     * Expiry, width and height default to -1 and displayMode to 2 when missing, so -1 stands for a
     * value the response didn't supply.
     */
    private AdSize jsonToAdSize(@NonNull String jsonString) throws JSONException {
        AdSize adSize = new AdSize();
        JSONObject jsonObject = new JSONObject(jsonString);
        adSize.expireSeconds = jsonObject.optInt(StringDecoder.decode(""), -1);
        adSize.width = jsonObject.optInt(StringDecoder.decode(""), -1);
        adSize.height = jsonObject.optInt(StringDecoder.decode(""), -1);
        adSize.displayMode = jsonObject.optInt(StringDecoder.decode(""), 2);
        // The has check picks which of two keys style is read from; either way a missing or
        // non-numeric value gives 0.
        if (jsonObject.has(StringDecoder.decode(""))) {
            adSize.style = jsonObject.optInt(StringDecoder.decode(""));
        } else {
            adSize.style = jsonObject.optInt(StringDecoder.decode(""));
        }
        return adSize;
    }

    /**
     * Reads a link target and its deep link, each an empty string when absent, plus an optional
     * tracker list filled the same way as in jsonToGroupConfig.
     */
    private AdLinkInfo jsonToAdLinkInfo(@NonNull String jsonString) throws JSONException {
        AdLinkInfo adLinkInfo = new AdLinkInfo();
        JSONObject jsonObject = new JSONObject(jsonString);
        adLinkInfo.url = jsonObject.optString(StringDecoder.decode(""));
        adLinkInfo.deepLink = jsonObject.optString(StringDecoder.decode(""));
        JSONArray arr = jsonObject.optJSONArray(StringDecoder.decode(""));
        if (arr != null) {
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < arr.length(); i = JsonArrayUtil.appendString(arr, i, list, i, 1)) {
            }
            adLinkInfo.trackers = list;
        }
        return adLinkInfo;
    }

    private AdBannerInfo jsonToBannerInfo(String jsonString) throws JSONException {
        AdBannerInfo info = new AdBannerInfo();
        JSONObject jsonObject = new JSONObject(jsonString);
        // Display times default to 5 and 10 seconds when their keys are missing.
        info.showSeconds = jsonObject.optInt(StringDecoder.decode(""), 5);
        info.maxSeconds = jsonObject.optInt(StringDecoder.decode(""), 10);
        info.title = jsonObject.optString(StringDecoder.decode(""));
        info.buttonText = jsonObject.optString(StringDecoder.decode(""), StringDecoder.decode(""));
        info.buttonColor = jsonObject.optString(StringDecoder.decode(""), StringDecoder.decode(""));
        info.iconUrl = jsonObject.optString(StringDecoder.decode(""));
        info.imageUrl = jsonObject.optString(StringDecoder.decode(""));
        info.style = jsonObject.optInt(StringDecoder.decode(""));
        info.maxLines = jsonObject.optInt(StringDecoder.decode(""), 2);
        // Negative line counts fall back to the default of 2, while 0 is kept: -3 becomes 2 and 0
        // stays 0.
        if (info.maxLines < 0) {
            info.maxLines = 2;
        }
        {
            JSONObject linkJsonObj = jsonObject.optJSONObject(StringDecoder.decode(""));
            if (linkJsonObj != null) {
                info.linkInfo = jsonToAdLinkInfo(linkJsonObj.toString());
            }
        }
        return info;
    }

    /**
     * Splash timing defaults to 5 and 10 seconds and skippable defaults to true, so an empty
     * object yields a skippable splash.
     */
    private AdConfig4 jsonToSplashInfo(String jsonString) throws JSONException {
        AdConfig4 info = new AdConfig4();
        JSONObject jsonObject = new JSONObject(jsonString);
        info.minSeconds = jsonObject.optInt(StringDecoder.decode(""), 5);
        info.maxSeconds = jsonObject.optInt(StringDecoder.decode(""), 10);
        info.skippable = jsonObject.optBoolean(StringDecoder.decode(""), true);
        return info;
    }

    /**
     * Reads video facts and seven playback-event tracker lists; each list is set only when its key
     * holds an array.
     */
    private AdMaterial jsonToMaterialInfo(String jsonString) throws JSONException {
        AdMaterial info = new AdMaterial();
        JSONObject jsonObject = new JSONObject(jsonString);
        info.videoDuration = jsonObject.optInt(StringDecoder.decode(""));
        jsonObject.optInt(StringDecoder.decode(""));
        info.videoUrl = jsonObject.optString(StringDecoder.decode(""));
        info.coverUrl = jsonObject.optString(StringDecoder.decode(""));
        info.videoSize = jsonObject.optInt(StringDecoder.decode(""));
        {
            JSONArray arr = jsonObject.optJSONArray(StringDecoder.decode(""));
            if (arr != null) {
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < arr.length(); i = JsonArrayUtil.appendString(arr, i, list, i, 1)) {
                }
                info.startTrackers = list;
            }
        }
        {
            JSONArray arr = jsonObject.optJSONArray(StringDecoder.decode(""));
            if (arr != null) {
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < arr.length(); i = JsonArrayUtil.appendString(arr, i, list, i, 1)) {
                }
                info.firstQuartileTrackers = list;
            }
        }
        {
            JSONArray arr = jsonObject.optJSONArray(StringDecoder.decode(""));
            if (arr != null) {
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < arr.length(); i = JsonArrayUtil.appendString(arr, i, list, i, 1)) {
                }
                info.midpointTrackers = list;
            }
        }
        {
            JSONArray arr = jsonObject.optJSONArray(StringDecoder.decode(""));
            if (arr != null) {
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < arr.length(); i = JsonArrayUtil.appendString(arr, i, list, i, 1)) {
                }
                info.thirdQuartileTrackers = list;
            }
        }
        {
            JSONArray arr = jsonObject.optJSONArray(StringDecoder.decode(""));
            if (arr != null) {
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < arr.length(); i = JsonArrayUtil.appendString(arr, i, list, i, 1)) {
                }
                info.completeTrackers = list;
            }
        }
        {
            JSONArray arr = jsonObject.optJSONArray(StringDecoder.decode(""));
            if (arr != null) {
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < arr.length(); i = JsonArrayUtil.appendString(arr, i, list, i, 1)) {
                }
                info.pauseTrackers = list;
            }
        }
        {
            JSONArray arr = jsonObject.optJSONArray(StringDecoder.decode(""));
            if (arr != null) {
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < arr.length(); i = JsonArrayUtil.appendString(arr, i, list, i, 1)) {
                }
                info.skipTrackers = list;
            }
        }
        return info;
    }

    /**
     * Returns null instead of throwing. getString throws when the url or type key is missing, and
     * the catch turns that into null, so one bad entry drops out without failing the group.
     */
    private AdResource jsonToAdResource(@NonNull String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String url = jsonObject.getString(StringDecoder.decode(""));
            String type = jsonObject.getString(StringDecoder.decode(""));
            String hash = jsonObject.optString(StringDecoder.decode(""));
            // A missing or empty hash is replaced by HashUtil.hash of the url, so every returned
            // resource carries a hash.
            if (TextUtils.isEmpty(hash)) {
                hash = HashUtil.hash(url);
            }
            // An empty url rejects the entry even when the key exists, and the hash computed above
            // is then discarded.
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            return new AdResource(url, type, hash);
        } catch (JSONException e) {
        }
        return null;
    }
}
