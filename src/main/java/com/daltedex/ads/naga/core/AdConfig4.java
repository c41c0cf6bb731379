package com.daltedex.ads.naga.core;

/** A splash ad's display times (AdDataParser.jsonToSplashInfo). */
public class AdConfig4 {
    public int minSeconds;
    public int maxSeconds;
    public boolean skippable;
}
