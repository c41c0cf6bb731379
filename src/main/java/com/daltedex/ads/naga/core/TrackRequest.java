package com.daltedex.ads.naga.core;

import java.util.Map;

/** One tracking url to call (AdUtils.send). */
public class TrackRequest {
    public boolean enabled;
    public String url;
    public Map<String, String> extras;
}
