package com.daltedex.ads.naga.core;

/** One ad of an ad response, as AdDataParser reads it: its content (config), size, the per-ad remote config. */
public class AdData2 {
    /** The request-level config of the response the ad came in (ResponseParser). */
    public AdConfig3 requestConfig;
    public String rawJson;
    public int status;
    public double price;
    public String adId;
    public String message;
    public AdSize size;
    public long expireTime;
    /** The ad's content: texts, images, video, landing/download urls and tracking urls. */
    public AdConfig2 config;
    /** Per-ad settings (falls back to the SDK config). */
    public RemoteConfig remoteConfig;
    /** 1-based position in the response. */
    public int index;

    /** Set when the ad is requested: the placement, the ad source and the ad format asked for. */
    public String placementId;
    public String sourceId;
    public int adType;
    public String sessionId;
    public String requestToken;
    /** The template an express/video ad is drawn with (not sent by the stand-in: type 0, no id). */
    public Template template = new Template();
    /** When the ad must not report its view being detached (not in the parsed ad). */
    public DismissConfig dismissConfig;

    public static class DismissConfig {
        public java.util.List<String> providers;
    }

    public static class Template {
        public int id;
        public int type;
    }
}
