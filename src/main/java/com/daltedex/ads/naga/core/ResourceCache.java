package com.daltedex.ads.naga.core;

/** Remembers each proxied url's length and mime type (a TrackEvent: name = url, timestamp = length, value = mime). */
public interface ResourceCache {
    TrackEvent getRecord(String url);

    void saveRecord(String url, TrackEvent info);
}
