package com.daltedex.ads.naga.core;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/** The SDK's one HTTP client (ad requests, reports, app downloads). */
public final class HttpClientHolder {
    public static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private HttpClientHolder() {
    }
}
