package com.eldedor.android.mediation.api;

public class TestAutoCacheConfig {
    public int cacheCount;
    public long refreshInterval;
}
