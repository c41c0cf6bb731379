package com.eldedor.android.mediation.sdk;

/** Optional observer of every filled ad: space, placement, source, request time, load request time. */
public interface CorpseCollector {
    void record(int space, String placement, String source, long requestStartTime, long requestTime);
}
