/*
 * Reports the three stages of a cache preload through AdEventReporter.reportMapEvent for one ad:
 * start, success and error. Success attaches download and unzip durations, and error attaches an
 * error code and message; WebResourceCache calls these as a preload begins, completes or fails.
 */
package com.bytedance.sdk.openadsdk.core.cache;

import android.content.Context;

import com.bytedance.sdk.openadsdk.analytics.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.model.AdInfo2;

import java.util.HashMap;
import java.util.Map;

import to.jp.df.download.StringDecoder;

public class CacheReporter {

    /**
     * The start event carries no extra map; only the context, the ad and the two event labels are
     * sent.
     */
    public static void reportStart(Context context, AdInfo2 ad) {
        AdEventReporter.reportMapEvent(context, ad, StringDecoder.decode(""), StringDecoder.decode(""), null);
    }

    /**
     * Both durations are millisecond differences from CacheTiming, and the caller passes 0 when it
     * has no timing record for the ad.
     */
    public static void reportSuccess(Context context, AdInfo2 ad, long downloadDuration, long unzipDuration) {
        Map<String,Object> extend = new HashMap<>();
        extend.put(StringDecoder.decode(""), downloadDuration);
        extend.put(StringDecoder.decode(""), unzipDuration);
        AdEventReporter.reportMapEvent(context, ad, StringDecoder.decode(""), StringDecoder.decode(""), extend);
    }

    /**
     * errorType is either a negative local code chosen by WebResourceCache or a network error or
     * status code; errorMsg may be null.
     */
    public static void reportError(Context context, AdInfo2 ad, int errorType, String errorMsg) {
        Map<String,Object> extend = new HashMap<>();
        extend.put(StringDecoder.decode(""), errorType);
        extend.put(StringDecoder.decode(""), errorMsg);
        AdEventReporter.reportMapEvent(context, ad, StringDecoder.decode(""), StringDecoder.decode(""), extend);
    }

}
