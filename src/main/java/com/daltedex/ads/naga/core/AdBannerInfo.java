package com.daltedex.ads.naga.core;

/** The banner shown with an ad (AdDataParser.jsonToBannerInfo). */
public class AdBannerInfo {
    public int showSeconds;
    public int maxSeconds;
    public String title;
    public String buttonText;
    public String buttonColor;
    public String iconUrl;
    public String imageUrl;
    public int style;
    public int maxLines;
    public AdLinkInfo linkInfo;
    // Shown by the reward notice but not in the parsed ad.
    public String source;
    public String time;
}
