package com.daltedex.ads.naga.core;

import java.util.Map;

/** Adds headers to the proxy's requests to the source. */
public interface HeaderRequestOptions extends RequestOptions {
    Map<String, String> getHeaders(String url);
}
