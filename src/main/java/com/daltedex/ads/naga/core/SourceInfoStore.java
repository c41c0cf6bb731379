package com.daltedex.ads.naga.core;

/** A ResourceCache that keeps nothing (the proxy's own ping). */
public class SourceInfoStore implements ResourceCache {
    @Override
    public TrackEvent getRecord(String url) {
        return null;
    }

    @Override
    public void saveRecord(String url, TrackEvent info) {
    }
}
