/*
 * Static factories that fill builder types of a download library from SDK state and an AdInfo2,
 * keeping nothing between calls. buildSdkEvent and buildDownloadEvent both set clickable to
 * AdSdkManager.isPaid() and important to its opposite, attach DownloadEventConfig.message, and
 * turn on auto-close when MultiProcessChecker reports multi-process mode. buildDownloadEvent also
 * nests a DownloadEventData JSON in the extras and, when app info exists, attaches an ActionInfo
 * built from the ad's ids and URLs. buildPlayableEvent runs two ad fields through clamping
 * helpers, and buildFunnelEvent fills a config builder from the biz type and constant strings.
 */
package com.bytedance.sdk.openadsdk.downloadnew.control.event;

import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.model.AdDownloadConfig;
import com.bytedance.sdk.openadsdk.core.model.AdInfo2;
import com.bytedance.sdk.openadsdk.downloadnew.control.DownloadEventConfig;
import com.bytedance.sdk.openadsdk.multipro.MultiProcessChecker;

import org.json.JSONObject;

import to.jp.df.download.ActionInfo;
import to.jp.df.download.DownloadSettings;
import to.jp.df.download.MessageInfo;
import to.jp.df.download.StringDecoder;
import to.jp.df.download.SdkConfig3;
import to.jp.df.download.UploadConfig2;

public class DownloadEventBuilder {

    public static DownloadSettings.Builder buildSdkEvent(String bizType, String eventName) {
        DownloadSettings.Builder builder = new DownloadSettings.Builder()
                .setTag(bizType)
                .setEnabled(true)
                .setClickable(AdSdkManager.getInstance().isPaid())
                .setImportant(!AdSdkManager.getInstance().isPaid())
                .setMessage(DownloadEventConfig.message);
        if (MultiProcessChecker.isMultiProcess()) {
            builder.setAutoClose(true);
        }
        return builder;
    }

    public static MessageInfo.Builder buildDownloadEvent(String eventAction, AdInfo2 adInfo2, JSONObject extraData) {
        // A missing ad or ext info yields an empty builder rather than null, so callers can always
        // chain on the result.
        if (adInfo2 == null || adInfo2.getExtInfo() == null) {
            return new MessageInfo.Builder();
        }
        AdDownloadConfig downloadConfig = adInfo2.getExtInfo();
        JSONObject extraJson = new JSONObject();
        try {
            // The event tag, caller extras and ad info are nested under one key; if building or
            // putting them throws, the extras object stays empty.
            extraJson.put(StringDecoder.decode(""), DownloadEventData.create()
                    .setEventTag(eventAction)
                    .setExtraJson(extraData)
                    .setAdInfo(adInfo2)
                    .toJson());
        } catch (Exception ignored) {
        }
        MessageInfo.Builder builder = new MessageInfo.Builder()
                .setStartTime(Long.valueOf(adInfo2.getUniqueKey()).longValue())
                .setName(downloadConfig.getName())
                .setLink(adInfo2.getMainMaterial() == null ? null : adInfo2.getMainMaterial().getUrl())
                .setSource(downloadConfig.getSource())
                .setClickable(AdSdkManager.getInstance().isPaid())
                .setImportant(!AdSdkManager.getInstance().isPaid())
                .setUrl(downloadConfig.getUrl())
                .setTitle(adInfo2.getMaterialId())
                .setExtras(extraJson)
                .setMessage(DownloadEventConfig.message);
        if (MultiProcessChecker.isMultiProcess()) {
            builder.setAutoClose(true);
        }
        if (adInfo2.getAppInfo() != null) {
            ActionInfo actionInfo = new ActionInfo();
            actionInfo.setId(Long.valueOf(adInfo2.getUniqueKey()).longValue());
            actionInfo.setMaterialId(adInfo2.getMaterialId());
            actionInfo.setAppUrl(adInfo2.getAppInfo().getAppUrl());
            actionInfo.setWebUrl(adInfo2.getWebUrl());
            // The open URL is left unset only when the link type is 2 and the click type is
            // neither 5 nor 15. Link type 1 takes the app info's open URL, and any other passing
            // case takes the deep link. For example, link type 2 with click type 15 gets the deep
            // link, link type 2 with click type 3 gets none, and link type 0 gets the deep link.
            if (adInfo2.getAppInfo().getLinkType() != 2 || adInfo2.getClickType() == 5 || adInfo2.getClickType() == 15) {
                if (adInfo2.getAppInfo().getLinkType() == 1) {
                    actionInfo.setOpenUrl(adInfo2.getAppInfo().getOpenUrl());
                } else {
                    actionInfo.setOpenUrl(adInfo2.getDeepLink());
                }
            }
            builder.setAction(actionInfo);
        }
        return builder;
    }

    /**
     * Values 0, 1 and 2 pass through unchanged, and anything else falls back to 1; for example, 7
     * or -1 becomes 1.
     */
    private static int normalizeType(int type) {
        switch (type) {
            case 0: return 0;
            case 1: return 1;
            case 2: return 2;
            default: return 1;
        }
    }

    /**
     * Values 0 to 3 pass through unchanged, and anything else falls back to 0; for example, 5
     * becomes 0.
     */
    private static int normalizeStatus(int status) {
        switch (status) {
            case 0: return 0;
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            default: return 0;
        }
    }

    public static UploadConfig2.Builder buildPlayableEvent(AdInfo2 adInfo2) {
        // These defaults apply when adInfo2 is null. They still go through the helpers, so a null
        // ad gives a batch size of 1 and an interval of 0.
        int validZipType = 1;
        int autoOpenStatus = 0;
        if (adInfo2 != null) {
            validZipType = adInfo2.getSkipTime();
            autoOpenStatus = adInfo2.getCountdown();
        }
        return new UploadConfig2.Builder()
                .setBatchSize(normalizeType(validZipType))
                .setInterval(normalizeStatus(autoOpenStatus))
                .setDebug(true)
                .setAsync(adInfo2 != null && adInfo2.isEndCardEnabled())
                .setEnabled(false)
                .setPayload(adInfo2);
    }

    public static SdkConfig3.SdkConfigBuilder buildFunnelEvent(AdInfo2 adInfo2, String bizType) {
        // The biz type string fills many unrelated fields, and the remaining fields get constant
        // strings from StringDecoder.
        return new SdkConfig3.SdkConfigBuilder()
                .setFeatureEnabled(true)
                .setStats(true)
                .setAutoSync(true)
                .setDebugMode(false)
                .setChannel(bizType)
                .setLogEndpoint(StringDecoder.decode(""))
                .setRegion(bizType)
                .setUploadPath(StringDecoder.decode(""))
                .setDeviceId(bizType)
                .setApiPath(StringDecoder.decode(""))
                .setCategory(StringDecoder.decode(""))
                .setSessionToken(bizType)
                .setPackageName(StringDecoder.decode(""))
                .setAppVersion(bizType)
                .setStorageDir(StringDecoder.decode(""))
                .setHost(bizType)
                .setSignature(StringDecoder.decode(""))
                .setSyncInterval(bizType)
                .setLocale(StringDecoder.decode(""))
                .setUserId(bizType)
                .setAppKey(bizType)
                .setAppSecret(bizType);
    }
}
