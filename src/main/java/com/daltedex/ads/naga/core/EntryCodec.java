package com.daltedex.ads.naga.core;

import java.util.Collections;
import java.util.Map;

/** The video cache's request headers: none added. */
public class EntryCodec implements HeaderRequestOptions {
    @Override
    public Map<String, String> getHeaders(String url) {
        return Collections.emptyMap();
    }
}
