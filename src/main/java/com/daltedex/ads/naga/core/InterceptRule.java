package com.daltedex.ads.naga.core;

/** A resource an ad's page will ask for, fetched into the disk cache beforehand. */
public class InterceptRule {
    public String url;
    public String cacheKey;
}
