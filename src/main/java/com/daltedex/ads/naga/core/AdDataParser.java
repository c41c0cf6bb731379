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

    public AdConfig3 config;

    public AdDataParser(AdConfig3 config) {
        this.config = config;
    }

    @NonNull
    public AdData2 parse(@NonNull String value) throws JSONException {
        AdData2 adData = new AdData2();
        adData.requestConfig = config;
        adData.rawJson = value;

        JSONObject jsonObject = new JSONObject(value);
        adData.status = jsonObject.optInt(StringDecoder.decode("") + "status");
        adData.price = jsonObject.optDouble(StringDecoder.decode("") + "price");
        adData.adId = jsonObject.optString(StringDecoder.decode("") + "adId");
        adData.message = jsonObject.optString(StringDecoder.decode("") + "message");

        JSONObject adSizeObj = jsonObject.optJSONObject(StringDecoder.decode("") + "adSize");
        if (adSizeObj != null) {
            adData.size = jsonToAdSize(adSizeObj.toString());
            adData.expireTime = SystemClock.elapsedRealtime() + adData.size.expireSeconds * 1000;
        }
        JSONObject adConfigObj = jsonObject.optJSONObject(StringDecoder.decode("") + "adConfig");
        if (adConfigObj != null) {
            adData.config = jsonToGroupConfig(adConfigObj.toString());
        }

        JSONObject remoteConfigObj = jsonObject.optJSONObject(StringDecoder.decode("") + "remoteConfig");
        adData.remoteConfig = new RemoteConfig(remoteConfigObj, ConfigManager.getInstance().getConfig());
        return adData;
    }

    private AdConfig2 jsonToGroupConfig(@NonNull String jsonString) throws JSONException {
        AdConfig2 groupConfig = new AdConfig2();
        JSONObject jsonObject = new JSONObject(jsonString);
        groupConfig.adType = jsonObject.optInt(StringDecoder.decode("") + "adType");
        groupConfig.interactionType = jsonObject.optInt(StringDecoder.decode("") + "interactionType");
        groupConfig.title = jsonObject.optString(StringDecoder.decode("") + "title");
        groupConfig.description = jsonObject.optString(StringDecoder.decode("") + "description");
        groupConfig.imageMode = jsonObject.optInt(StringDecoder.decode("") + "imageMode");
        groupConfig.iconUrl = jsonObject.optString(StringDecoder.decode("") + "iconUrl");
        groupConfig.width = jsonObject.optInt(StringDecoder.decode("") + "width");
        groupConfig.height = jsonObject.optInt(StringDecoder.decode("") + "height");

        groupConfig.imageUrl = jsonObject.optString(StringDecoder.decode("") + "imageUrl");
        groupConfig.videoUrl = jsonObject.optString(StringDecoder.decode("") + "videoUrl");
        groupConfig.landingUrl = jsonObject.optString(StringDecoder.decode("") + "landingUrl");
        groupConfig.deepLink = jsonObject.optString(StringDecoder.decode("") + "deepLink");
        groupConfig.appName = jsonObject.optString(StringDecoder.decode("") + "appName");

        groupConfig.rating = (float) jsonObject.optDouble(StringDecoder.decode("") + "rating");
        groupConfig.packageName = jsonObject.optString(StringDecoder.decode("") + "packageName");
        groupConfig.downloadUrl = jsonObject.optString(StringDecoder.decode("") + "downloadUrl");

        groupConfig.appSize = jsonObject.optInt(StringDecoder.decode("") + "appSize");
        groupConfig.commentCount = jsonObject.optInt(StringDecoder.decode("") + "commentCount");
        groupConfig.buttonText = jsonObject.optString(StringDecoder.decode("") + "buttonText");
        groupConfig.videoDuration = jsonObject.optInt(StringDecoder.decode("") + "videoDuration");
        groupConfig.source = jsonObject.optString(StringDecoder.decode("") + "source");
        groupConfig.createTime = jsonObject.optLong(StringDecoder.decode("") + "createTime");
        groupConfig.brandName = jsonObject.optString(StringDecoder.decode("") + "brandName");
        groupConfig.countdown = jsonObject.optInt(StringDecoder.decode("") + "countdown");
        groupConfig.skipDelay = jsonObject.optInt(StringDecoder.decode("") + "skipDelay", 0);
        groupConfig.scale = (float) jsonObject.optDouble(StringDecoder.decode("") + "scale", 1d);
        groupConfig.closeDelay = jsonObject.optInt(StringDecoder.decode("") + "closeDelay", 0);
        groupConfig.clickArea = jsonObject.optInt(StringDecoder.decode("") + "clickArea", 0);
        {
            JSONArray arr = jsonObject.optJSONArray(StringDecoder.decode("") + "showTrackers");
            if (arr != null) {
                ArrayList<String> list = new ArrayList<>();
                for(int i = 0; i < arr.length(); i = JsonArrayUtil.appendString(arr, i, list, i, 1)) {
                }
                groupConfig.showTrackers = list;
            }
        }
        {
            JSONArray arr = jsonObject.optJSONArray(StringDecoder.decode("") + "clickTrackers");
            if (arr != null) {
                ArrayList<String> list = new ArrayList<>();
                for(int i = 0; i < arr.length(); i = JsonArrayUtil.appendString(arr, i, list, i, 1)) {
                }
                groupConfig.clickTrackers = list;
            }
        }
        {
            JSONArray arr = jsonObject.optJSONArray(StringDecoder.decode("") + "downloadStartTrackers");
            if (arr != null) {
                ArrayList<String> list = new ArrayList<>();
                for(int i = 0; i < arr.length(); i = JsonArrayUtil.appendString(arr, i, list, i, 1)) {
                }
                groupConfig.downloadStartTrackers = list;
            }
        }
        {
            JSONArray arr = jsonObject.optJSONArray(StringDecoder.decode("") + "downloadFinishTrackers");
            if (arr != null) {
                ArrayList<String> list = new ArrayList<>();
                for(int i = 0; i < arr.length(); i = JsonArrayUtil.appendString(arr, i, list, i, 1)) {
                }
                groupConfig.downloadFinishTrackers = list;
            }
        }
        {
            JSONArray arr = jsonObject.optJSONArray(StringDecoder.decode("") + "installStartTrackers");
            if (arr != null) {
                ArrayList<String> list = new ArrayList<>();
                for(int i = 0; i < arr.length(); i = JsonArrayUtil.appendString(arr, i, list, i, 1)) {
                }
                groupConfig.installStartTrackers = list;
            }
        }
        {
            JSONArray arr = jsonObject.optJSONArray(StringDecoder.decode("") + "installFinishTrackers");
            if (arr != null) {
                ArrayList<String> list = new ArrayList<>();
                for(int i = 0; i < arr.length(); i = JsonArrayUtil.appendString(arr, i, list, i, 1)) {
                }
                groupConfig.installFinishTrackers = list;
            }
        }
        {
            JSONArray arr = jsonObject.optJSONArray(StringDecoder.decode("") + "openTrackers");
            if (arr != null) {
                ArrayList<String> list = new ArrayList<>();
                for(int i = 0; i < arr.length(); i = JsonArrayUtil.appendString(arr, i, list, i, 1)) {
                }
                groupConfig.openTrackers = list;
            }
        }
        {
            JSONArray arr = jsonObject.optJSONArray(StringDecoder.decode("") + "deepLinkTrackers");
            if (arr != null) {
                ArrayList<String> list = new ArrayList<>();
                for(int i = 0; i < arr.length(); i = JsonArrayUtil.appendString(arr, i, list, i, 1)) {
                }
                groupConfig.deepLinkTrackers = list;
            }
        }
        JSONObject interactionJsonObj = jsonObject.optJSONObject(StringDecoder.decode("") + "linkInfo");
        if (interactionJsonObj != null) {
            groupConfig.linkInfo = jsonToAdLinkInfo(interactionJsonObj.toString());
        }
        JSONObject bannerJsonObj = jsonObject.optJSONObject(StringDecoder.decode("") + "bannerInfo");
        if (bannerJsonObj != null) {
            groupConfig.bannerInfo = jsonToBannerInfo(bannerJsonObj.toString());
        }
        JSONObject splashJsonObj = jsonObject.optJSONObject(StringDecoder.decode("") + "splashConfig");
        if (splashJsonObj != null) {
            groupConfig.splashConfig = jsonToSplashInfo(splashJsonObj.toString());
        }
        JSONObject materialJsonObj = jsonObject.optJSONObject(StringDecoder.decode("") + "material");
        if (materialJsonObj != null) {
            groupConfig.material = jsonToMaterialInfo(materialJsonObj.toString());
        }
        groupConfig.autoPlay = jsonObject.optBoolean(StringDecoder.decode("") + "autoPlay");
        groupConfig.priority = jsonObject.optInt(StringDecoder.decode("") + "priority");
        JSONArray resourceArray = jsonObject.optJSONArray(StringDecoder.decode("") + "resources");
        List<AdResource> list = null;
        if (resourceArray != null) {
            list = new ArrayList<>();
            for(int i = 0; i < resourceArray.length(); i++) {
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

    private AdSize jsonToAdSize(@NonNull String jsonString) throws JSONException {
        AdSize adSize = new AdSize();
        JSONObject jsonObject = new JSONObject(jsonString);
        adSize.expireSeconds = jsonObject.optInt(StringDecoder.decode("") + "expireSeconds", -1);
        adSize.width = jsonObject.optInt(StringDecoder.decode("") + "width", -1);
        adSize.height = jsonObject.optInt(StringDecoder.decode("") + "height", -1);
        adSize.displayMode = jsonObject.optInt(StringDecoder.decode("") + "displayMode", 2);
        if (jsonObject.has(StringDecoder.decode("") + "style")) {
            adSize.style = jsonObject.optInt(StringDecoder.decode("") + "style");
        } else {
            adSize.style = jsonObject.optInt(StringDecoder.decode("") + "style");
        }
        return adSize;
    }

    private AdLinkInfo jsonToAdLinkInfo(@NonNull String jsonString) throws JSONException {
        AdLinkInfo adLinkInfo = new AdLinkInfo();
        JSONObject jsonObject = new JSONObject(jsonString);
        adLinkInfo.url = jsonObject.optString(StringDecoder.decode("") + "url");
        adLinkInfo.deepLink = jsonObject.optString(StringDecoder.decode("") + "deepLink");
        JSONArray arr = jsonObject.optJSONArray(StringDecoder.decode("") + "trackers");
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
        info.showSeconds = jsonObject.optInt(StringDecoder.decode("") + "showSeconds", 5);
        info.maxSeconds = jsonObject.optInt(StringDecoder.decode("") + "maxSeconds", 10);
        info.title = jsonObject.optString(StringDecoder.decode("") + "title");
        info.buttonText = jsonObject.optString(StringDecoder.decode("") + "buttonText", StringDecoder.decode(""));
        info.buttonColor = jsonObject.optString(StringDecoder.decode("") + "buttonColor", StringDecoder.decode(""));
        info.iconUrl = jsonObject.optString(StringDecoder.decode("") + "iconUrl");
        info.imageUrl = jsonObject.optString(StringDecoder.decode("") + "imageUrl");
        info.style = jsonObject.optInt(StringDecoder.decode("") + "style");
        info.maxLines = jsonObject.optInt(StringDecoder.decode("") + "maxLines", 2);
        if (info.maxLines < 0) {
            info.maxLines = 2;
        }
        {
            JSONObject linkJsonObj = jsonObject.optJSONObject(StringDecoder.decode("") + "linkInfo");
            if (linkJsonObj != null) {
                info.linkInfo = jsonToAdLinkInfo(linkJsonObj.toString());
            }
        }
        return info;
    }

    private AdConfig4 jsonToSplashInfo(String jsonString) throws JSONException {
        AdConfig4 info = new AdConfig4();
        JSONObject jsonObject = new JSONObject(jsonString);
        info.minSeconds = jsonObject.optInt(StringDecoder.decode("") + "minSeconds", 5);
        info.maxSeconds = jsonObject.optInt(StringDecoder.decode("") + "maxSeconds", 10);
        info.skippable = jsonObject.optBoolean(StringDecoder.decode("") + "skippable", true);
        return info;
    }

    private AdMaterial jsonToMaterialInfo(String jsonString) throws JSONException {
        AdMaterial info = new AdMaterial();
        JSONObject jsonObject = new JSONObject(jsonString);
        info.videoDuration = jsonObject.optInt(StringDecoder.decode("") + "videoDuration");
        jsonObject.optInt(StringDecoder.decode(""));
        info.videoUrl = jsonObject.optString(StringDecoder.decode("") + "videoUrl");
        info.coverUrl = jsonObject.optString(StringDecoder.decode("") + "coverUrl");
        info.videoSize = jsonObject.optInt(StringDecoder.decode("") + "videoSize");
        {
            JSONArray arr = jsonObject.optJSONArray(StringDecoder.decode("") + "startTrackers");
            if (arr != null) {
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < arr.length(); i = JsonArrayUtil.appendString(arr, i, list, i, 1)) {
                }
                info.startTrackers = list;
            }
        }
        {
            JSONArray arr = jsonObject.optJSONArray(StringDecoder.decode("") + "firstQuartileTrackers");
            if (arr != null) {
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < arr.length(); i = JsonArrayUtil.appendString(arr, i, list, i, 1)) {
                }
                info.firstQuartileTrackers = list;
            }
        }
        {
            JSONArray arr = jsonObject.optJSONArray(StringDecoder.decode("") + "midpointTrackers");
            if (arr != null) {
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < arr.length(); i = JsonArrayUtil.appendString(arr, i, list, i, 1)) {
                }
                info.midpointTrackers = list;
            }
        }
        {
            JSONArray arr = jsonObject.optJSONArray(StringDecoder.decode("") + "thirdQuartileTrackers");
            if (arr != null) {
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < arr.length(); i = JsonArrayUtil.appendString(arr, i, list, i, 1)) {
                }
                info.thirdQuartileTrackers = list;
            }
        }
        {
            JSONArray arr = jsonObject.optJSONArray(StringDecoder.decode("") + "completeTrackers");
            if (arr != null) {
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < arr.length(); i = JsonArrayUtil.appendString(arr, i, list, i, 1)) {
                }
                info.completeTrackers = list;
            }
        }
        {
            JSONArray arr = jsonObject.optJSONArray(StringDecoder.decode("") + "pauseTrackers");
            if (arr != null) {
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < arr.length(); i = JsonArrayUtil.appendString(arr, i, list, i, 1)) {
                }
                info.pauseTrackers = list;
            }
        }
        {
            JSONArray arr = jsonObject.optJSONArray(StringDecoder.decode("") + "skipTrackers");
            if (arr != null) {
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < arr.length(); i = JsonArrayUtil.appendString(arr, i, list, i, 1)) {
                }
                info.skipTrackers = list;
            }
        }
        return info;
    }

    private AdResource jsonToAdResource(@NonNull String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String url = jsonObject.getString(StringDecoder.decode("") + "url");
            String type = jsonObject.getString(StringDecoder.decode("") + "type");
            String hash = jsonObject.optString(StringDecoder.decode("") + "hash");
            if (TextUtils.isEmpty(hash)) {
                hash = HashUtil.hash(url);
            }
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            return new AdResource(url, type, hash);
        } catch (JSONException e) {
        }
        return null;
    }
}
