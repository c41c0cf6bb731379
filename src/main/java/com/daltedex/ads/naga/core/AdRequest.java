/*
 * Holds the parameters of one ad request and fills them from two sources: app-wide values from
 * NagaAds.options and per-placement values from a NagaAdSlot. Fields that fromSlot does not touch
 * keep their defaults, so adCount stays 1 and timeout stays 0 until a caller sets them.
 */
package com.daltedex.ads.naga.core;

import com.daltedex.ads.naga.NagaAdSlot;
import com.daltedex.ads.naga.NagaAds;
import com.daltedex.ads.naga.NagaOptions;

import to.jp.df.download.StringDecoder;

public class AdRequest {
    public int adType;
    public String placementId;
    public String placementItemIds;
    public String userId;

    public String phoneNumber;
    public String appId;
    public String appChannel;

    public String deviceId;

    public String token;
    public String oaid;
    public String mediaExtra;
    public int rewardAmount;
    public String rewardName;
    // Request settings the loader passes on (AdLoader.load); the slot does not set them.
    public int adCount = 1;
    public AdSize adSize;
    public String appVersion;
    public String language;
    public String country;
    public String keywords;
    public int timeout;

    public String getMediaExtra() {
        return mediaExtra;
    }

    /**
     * Options are copied only when NagaAds.options is non-null; otherwise the app and device
     * fields stay null. The slot must not be null, because its getters are called without a check.
     */
    public static AdRequest fromSlot(int adType, NagaAdSlot slot) {
        AdRequest request = new AdRequest();
        request.adType = adType;

        NagaOptions options = NagaAds.options;
        if (options != null) {
            request.appId = options.getAppId();
            request.appChannel = options.getAppChannel();
            request.deviceId = options.getDeviceId();
            request.phoneNumber = options.getPhoneNumber();
            request.token = options.getToken();
            request.oaid = options.getOaid();
        }

        request.placementId = slot.getPlacementId();

        // Joins the item ids with the decoded delimiter, placing it only between entries: ids {a,
        // b, c} give a, delimiter, b, delimiter, c. A null array leaves placementItemIds null,
        // while an empty array yields an empty string.
        String delimiter = StringDecoder.decode("Gw==");
        String[] itemArray = slot.getPlacementItemIds();
        String item;
        if (itemArray != null) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < itemArray.length; i++) {
                if (i > 0) {
                    builder.append(delimiter);
                }
                builder.append(itemArray[i]);
            }
            item = builder.toString();
        } else {
            item = null;
        }
        request.placementItemIds = item;

        request.userId = slot.getUserId();
        request.mediaExtra = slot.getMediaExtra();
        request.rewardAmount = slot.getRewardAmount();
        request.rewardName = slot.getRewardName();
        return request;
    }
}
