package com.daltedex.ads.naga.core;

/** An ad's size and display settings (AdDataParser.jsonToAdSize). */
public class AdSize {
    public int expireSeconds;
    public int width;
    public int height;
    public int displayMode;
    public int style;
}
