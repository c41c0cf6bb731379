package com.daltedex.ads.naga.core;

import android.text.TextUtils;

import java.util.List;

/** An ad's deep link: the link, the app it opens and its trackers (from the ad's content). */
public class DeepLinkInfo {
    public final String url;
    public final String packageName;
    public final List<String> trackUrls;

    public DeepLinkInfo(String url, String packageName, List<String> trackUrls) {
        this.url = url;
        this.packageName = packageName;
        this.trackUrls = trackUrls;
    }

    /** The ad's deep link, or null when it has none. */
    public static DeepLinkInfo of(AdConfig2 config) {
        if (config == null || (TextUtils.isEmpty(config.deepLink) && TextUtils.isEmpty(config.packageName))) {
            return null;
        }
        return new DeepLinkInfo(config.deepLink, config.packageName, config.deepLinkTrackers);
    }
}
