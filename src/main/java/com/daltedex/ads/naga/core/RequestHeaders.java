package com.daltedex.ads.naga.core;

import java.util.Collections;
import java.util.Map;

/** No extra headers. */
public class RequestHeaders implements HeaderRequestOptions {
    @Override
    public Map<String, String> getHeaders(String url) {
        return Collections.emptyMap();
    }
}
