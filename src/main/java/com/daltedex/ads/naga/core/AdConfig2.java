package com.daltedex.ads.naga.core;

import java.util.List;

/** The content of one ad (AdDataParser.jsonToGroupConfig): texts, media, urls, tracking url lists. */
public class AdConfig2 {
    public int adType;
    /** 1 download, 2 landing page, 3 call to action (0: landing page). */
    public int interactionType;
    public String title;
    public String description;
    public int imageMode;
    public String iconUrl;
    public int width;
    public int height;
    public String imageUrl;
    public String videoUrl;
    public String landingUrl;
    public String deepLink;
    public String appName;
    public float rating;
    public String packageName;
    public String downloadUrl;
    public int appSize;
    public int commentCount;
    public String buttonText;
    public int videoDuration;
    public String source;
    public long createTime;
    public String brandName;
    public int countdown;
    public int skipDelay;
    public float scale;
    public int closeDelay;
    public int clickArea;
    public List<String> showTrackers;
    public List<String> clickTrackers;
    public List<String> downloadStartTrackers;
    public List<String> downloadFinishTrackers;
    public List<String> installStartTrackers;
    public List<String> installFinishTrackers;
    public List<String> openTrackers;
    public List<String> deepLinkTrackers;
    public AdLinkInfo linkInfo;
    public AdBannerInfo bannerInfo;
    public AdConfig4 splashConfig;
    public AdMaterial material;
    public boolean autoPlay;
    public int priority;
    public List<AdResource> resources;

    // Read by the views but not in the parsed ad: they keep their defaults.
    public int layout;
    public String pageTitle;
    public boolean trackable;
    public String template;
    public String html;
    public int barType;
    public int countdownStyle;
    public int animationType;
    public int orientation;
    public int videoPreload;
    public int videoCache;
    public int rewardAmount;
    public String rewardName;
    public int rewardMode;
    public String requestId;
    public List<String> images;
    public List<String> attachTrackers;
    public List<InterceptRule> interceptRules;
    public String interceptResult;
    public String installCount;
    public int mediaType;
    public int reportMode;
    public int autoOpen;
    public int retryCount;
    public List<String> clickTags;
    public BannerConfig topBannerConfig;
    public BannerConfig bottomBannerConfig;

    /** When and how often a banner shows over a rewarded video. */
    public static class BannerConfig {
        public int delay;
        public int count;
    }
}
