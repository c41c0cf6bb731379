/*
 * Holds one ad request's settings. The constructor copies every field from an AdRequestBuilder
 * once, so the final fields never change afterwards. The load timing, expiry and paused-duration
 * fields stay mutable for callers to set. A type check accepts two modes, and toString joins the
 * fields into one line.
 */
package com.daltedex.ads.naga.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import to.jp.df.download.StringDecoder;

public class AdItem {
    @NonNull
    public final AdMode adType;
    public long loadStartTime;
    public long loadEndTime;
    @NonNull
    public final int platform;
    @NonNull
    public final String placementId;
    @NonNull
    public final ClickTracker adSource;
    public final boolean preload;
    @NonNull
    public final String adId;
    @NonNull
    public final AdResultHolder strategy;
    @Nullable
    public final String title;
    @Nullable
    public final String description;
    @NonNull
    public final AdPolicy adFormat;
    @Nullable
    public final String extra;

    public long expireTime;
    /** Time spent paused, added up (ms). */
    public long duration;

    /**
     * Field names differ from the builder's: description comes from subtitle, platform from
     * version, adSource from category, preload from enabled, adFormat from policy, adId from hash
     * and strategy from tracker, so a rename on either side must be mirrored here.
     */
    public AdItem(@NonNull AdRequestBuilder builder) {
        this.title = builder.title;
        this.description = builder.subtitle;
        this.adType = builder.mode;
        this.platform = builder.version;
        this.placementId = builder.placementId;
        this.adSource = builder.category;
        this.preload = builder.enabled;
        this.adFormat = builder.policy;
        this.adId = builder.hash;
        this.extra = builder.extra;
        this.strategy = builder.tracker;
    }

    /**
     * True only for DEFAULT or ALTERNATE; any other AdMode value fails, so a new mode must be
     * added here to pass.
     */
    public boolean hasValidType() {
        return adType == AdMode.DEFAULT || adType == AdMode.ALTERNATE;
    }

    @NonNull
    @Override
    public String toString() {
        final StringBuilder sb;
        // String fields are each followed by a quote and the text is closed with a brace; a null
        // field appends as the text null through StringBuilder.
        sb = AdTracker.newBuilder(StringDecoder.decode(""))
                .append(platform).append('\'')
                .append(StringDecoder.decode(""))
                .append(placementId).append('\'')
                .append(StringDecoder.decode(""))
                .append(adId).append('\'')
                .append(StringDecoder.decode(""))
                .append(extra).append('\'')
                .append(StringDecoder.decode(""))
                .append(adType)
                .append(StringDecoder.decode(""))
                .append(adSource)
                .append(StringDecoder.decode(""))
                .append(preload)
                .append(StringDecoder.decode(""))
                .append(title).append('\'')
                .append(StringDecoder.decode(""))
                .append(description).append('\'')
                .append(StringDecoder.decode(""))
                .append(adFormat).append('\'')
                .append('}');
        return sb.toString();
    }
}
