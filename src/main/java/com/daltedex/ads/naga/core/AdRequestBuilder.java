/*
 * Collects the fields of an ad request and turns them into an AdItem. create starts from
 * newDefault, then fills policy, mode and category from integers in the session's placement
 * config, and title, description and autoOpen from the creative config. build checks the required
 * references for null before constructing the item, so placementId, hash and tracker must be set
 * first.
 */
package com.daltedex.ads.naga.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import to.jp.df.download.StringDecoder;

public class AdRequestBuilder {

    @NonNull
    public String placementId;
    @NonNull
    public int version;
    @NonNull
    public String hash;
    @Nullable
    public String extra;
    public boolean enabled;
    @NonNull
    public AdMode mode;
    @NonNull
    public ClickTracker category;
    @NonNull
    public AdPolicy policy;
    @Nullable
    public String title;
    @Nullable
    public String subtitle;
    public AdResultHolder tracker;

    public static final ClickTracker DEFAULT_CATEGORY = ClickTracker.DEFAULT;
    public static final AdMode DEFAULT_MODE = AdMode.DEFAULT;
    public static final AdPolicy DEFAULT_POLICY = AdPolicy.DEFAULT;

    /**
     * Sets category, mode, policy, title, subtitle and enabled. placementId, hash and tracker stay
     * null, so build's checks will reject the result until they are assigned.
     */
    public static AdRequestBuilder newDefault() {
        AdRequestBuilder builder = new AdRequestBuilder();
        builder.category = DEFAULT_CATEGORY;
        builder.mode = DEFAULT_MODE;
        builder.title = StringDecoder.decode("");
        builder.policy = DEFAULT_POLICY;
        builder.enabled = true;
        builder.subtitle = "";
        return builder;
    }

    @NonNull
    public AdItem build() {
        // version, extra, title, subtitle and enabled are not among the checked values.
        AdUtils.checkNotNullWithMessage(this, StringDecoder.decode(""));
        AdUtils.checkNotNullWithMessage((Object) getPlacementId(), StringDecoder.decode(""));
        AdUtils.checkNotNullWithMessage(getMode(), StringDecoder.decode(""));
        AdUtils.checkNotNullWithMessage(getCategory(), StringDecoder.decode(""));
        AdUtils.checkNotNullWithMessage(getPolicy(), StringDecoder.decode(""));
        AdUtils.checkNotNullWithMessage((Object) getHash(), StringDecoder.decode(""));
        AdUtils.checkNotNullWithMessage(getTracker(), StringDecoder.decode(""));

        return new AdItem(this);
    }

    public AdResultHolder getTracker() {
        return tracker;
    }

    @NonNull
    public AdPolicy getPolicy() {
        return policy;
    }

    @NonNull
    public String getHash() {
        return hash;
    }

    @NonNull
    public ClickTracker getCategory() {
        return category;
    }

    @NonNull
    public AdMode getMode() {
        return mode;
    }

    @NonNull
    public String getPlacementId() {
        return placementId;
    }

    public static AdRequestBuilder create(
        @NonNull AdSession adSession,
        @NonNull String placementId,
        @NonNull DownloadController.Origin env
    ) {
        AdData2 adData = adSession.creative;
        ConfigEntry ctx = adSession.placement;
        AdPolicy policy = AdPolicy.fromValue(ctx.getInt(StringDecoder.decode("")));
        int modeCode = ctx.getInt(StringDecoder.decode(""));
        // One code sets both fields: 0 gives DEFAULT with enabled false, 1 gives ALTERNATE with
        // enabled false, and 2 gives ALTERNATE with enabled true.
        AdMode mode = modeCode == 0 ? AdMode.DEFAULT : AdMode.ALTERNATE;
        boolean enabled = modeCode == 2;
        ClickTracker category = ClickTracker.fromValue(ctx.getInt(StringDecoder.decode("")));
        String title = adData.config.title;
        String subtitle = adData.config.description;
        // version is taken from the creative's autoOpen value.
        int version = adData.config.autoOpen;

        AdRequestBuilder builder = AdRequestBuilder.newDefault();
        builder.placementId = placementId;
        builder.version = version;
        // The hash combines the placement id with a fixed second string.
        builder.hash = HashUtil.hash(placementId, StringDecoder.decode(""));
        builder.extra = StringDecoder.decode("");
        builder.enabled = enabled;
        builder.mode = mode;
        builder.category = category;
        builder.policy = policy;
        builder.title = title;
        builder.subtitle = subtitle;
        AdData2 adData1 = adSession.creative;
        // The tracker pairs AdConfig5 data for this session and placement with the creative's
        // install start and finish tracker lists.
        builder.tracker = new AdResultHolder(AdConfig5.create(adSession, placementId, env),
                adData1.config.installStartTrackers, adData1.config.installFinishTrackers);
        return builder;
    }
}
