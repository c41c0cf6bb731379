package com.daltedex.ads.naga.core;

import java.util.List;

/** A link of an ad (AdDataParser.jsonToAdLinkInfo): url, deep link and their trackers. */
public class AdLinkInfo {
    public String url;
    public String deepLink;
    public List<String> trackers;
    /** The app the deep link opens (not in the parsed ad). */
    public String packageName;
}
