package com.daltedex.ads.naga.core;

/** A resource an ad page uses, cached on disk under its hash (AdDataParser.jsonToAdResource). */
public class AdResource {
    public final String url;
    public final String mimeType;
    public final String cacheKey;

    public AdResource(String url, String mimeType, String cacheKey) {
        this.url = url;
        this.mimeType = mimeType;
        this.cacheKey = cacheKey;
    }
}
