/*
 * Loads ads by copying an AdRequest's fields into a new AdFetcher, registering itself as that
 * fetcher's FetchListener and running the fetcher's FetchTask on a shared executor. The caller's
 * Callback is kept in a field for the fetch to report to. A request missing either id, or a task
 * the executor refuses, is reported through the fetcher's notifyFailure instead.
 */
package com.daltedex.ads.naga.core;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import to.jp.df.download.StringDecoder;

public class AdLoader implements FetchListener {

    /**
     * Overwritten on each load call, so one AdLoader reports only to the callback of its latest
     * request.
     */
    public Callback listener;

    public void load(Context context, AdRequest adRequest, Callback listener) {
        this.listener = listener;

        AdFetcher adFetcher = new AdFetcher(context);
        // A null request skips all copying, which leaves appId and placementId empty, so the check
        // below fails with INVALID_REQUEST.
        if (adRequest != null) {
            adFetcher.adCount = adRequest.adCount;
            adFetcher.appId = adRequest.appId;
            adFetcher.placementId = adRequest.placementId;
            adFetcher.adSize = adRequest.adSize;
            adFetcher.userId = adRequest.userId;
            adFetcher.channel = adRequest.appChannel;
            adFetcher.appVersion = adRequest.appVersion;
            adFetcher.language = adRequest.language;
            adFetcher.country = adRequest.country;
            adFetcher.extras = adRequest.getMediaExtra();
            adFetcher.deviceId = adRequest.deviceId;
            adFetcher.keywords = adRequest.keywords;
            adFetcher.timeout = adRequest.timeout;
            adFetcher.request = adRequest;
            // Mirrors the copied request values into the fetcher's session map, one entry per
            // value.
            adFetcher.session.put(StringDecoder.decode(""), String.valueOf(adFetcher.adCount));
            adFetcher.session.put(StringDecoder.decode(""), adFetcher.appId);
            adFetcher.session.put(StringDecoder.decode(""), adFetcher.placementId);
            adFetcher.session.put(StringDecoder.decode(""), adFetcher.channel);
            adFetcher.session.put(StringDecoder.decode(""), adFetcher.userId);
            adFetcher.session.put(StringDecoder.decode(""), adFetcher.appVersion);
            adFetcher.session.put(StringDecoder.decode(""), adFetcher.language);
            adFetcher.session.put(StringDecoder.decode(""), adFetcher.country);
            adFetcher.session.put(StringDecoder.decode(""), adFetcher.deviceId);
            adFetcher.session.put(StringDecoder.decode(""), adRequest.getMediaExtra());
        }
        // Set before the check below, so the null-listener test there always passes and only the
        // two ids can fail it.
        adFetcher.listener = this;
        // Both ids and a listener are needed before the request can run.
        if (TextUtils.isEmpty(adFetcher.appId) || TextUtils.isEmpty(adFetcher.placementId) || adFetcher.listener == null) {
            adFetcher.notifyFailure(AdErrorCode.INVALID_REQUEST);
        } else {
            try {
                // Errors thrown by the executor, such as a refused task, are caught and reported
                // as EXECUTION_FAILED.
                ExecutorHolder.executor.execute(adFetcher.new FetchTask());
            } catch (Exception e) {
                adFetcher.notifyFailure(AdErrorCode.EXECUTION_FAILED);
            }
        }
    }

    public interface Callback {
        void onSuccess(List<AdSession> ads);

        void onFailure(AdErrorCode error);
    }

    /** A load callback that also hears the ad's views (the splash controller). */
    public interface Callback2 extends Callback {
    }
}
