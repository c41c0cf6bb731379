package com.daltedex.ads.naga.core;

/** What the download and install reports of an ad carry: the ad's info, where the action started, its kind. */
public class AdConfig5 {
    public final DownloadController.Origin origin;
    public final int targetType;
    public final int refreshHours;
    public final AdInfo adInfo;
    /** 1: the download runs in the SDK's own manager (the placement's download setting), 0: the system's. */
    public int type;
    /** The install tracking kind (ClickTracker ordinal). */
    public int clickType;

    public AdConfig5(DownloadController.Origin origin, int targetType, int refreshHours, AdInfo adInfo) {
        this.origin = origin;
        this.targetType = targetType;
        this.refreshHours = refreshHours;
        this.adInfo = adInfo;
    }

    public static AdConfig5 create(AdSession session, String url, DownloadController.Origin origin) {
        AdData2 creative = session.creative;
        int interaction = creative != null && creative.config != null ? creative.config.interactionType : 0;
        AdConfig5 config = new AdConfig5(origin, interaction, 0, AdInfo.create(session, url));
        config.type = AdUtils.queryCount(session.placement);
        return config;
    }
}
