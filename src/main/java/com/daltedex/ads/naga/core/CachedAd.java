/*
 * Holds one ad waiting for follow-up, with its tracking data, URL lists, retry count and creation
 * time. Equality and hashCode use only placementId, so sets and maps treat two entries for the
 * same package as one. toString shows the placement with the ad's age in milliseconds.
 */
package com.daltedex.ads.naga.core;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import to.jp.df.download.StringDecoder;

public final class CachedAd {
    @NonNull
    public final String placementId;
    @NonNull
    public final String adId;
    @Nullable
    public final String token;
    public final long createdAt;
    public final int retryCount;
    public final List<String> clickUrls;
    public final List<String> impressionUrls;
    public final AdConfig5 trackingInfo;


    public CachedAd(@NonNull String placementId, @NonNull String adId,
                    @Nullable String token, long createAt, int retry,
                    List<String> clickUrls, List<String> impressionUrls,
                    AdConfig5 dst) {
        this.placementId = placementId;
        this.adId = adId;
        this.token = token;
        this.createdAt = createAt;
        this.retryCount = retry;
        this.clickUrls = clickUrls;
        this.impressionUrls = impressionUrls;
        this.trackingInfo = dst;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) return true;
        // adId, token and all other fields are ignored, keeping equals consistent with hashCode on
        // placementId.
        if (obj instanceof CachedAd) {
            return TextUtils.equals(((CachedAd) obj).placementId, placementId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return placementId.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        final long now = System.currentTimeMillis();
        final StringBuilder sb;
        sb = AdTracker.newBuilder(StringDecoder.decode("")).append(placementId).append(StringDecoder.decode(""))
                .append(now - createdAt);
        return sb.toString();

    }


}
