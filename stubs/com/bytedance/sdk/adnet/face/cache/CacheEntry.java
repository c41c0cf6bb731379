// Stand-in for the Pangle ad SDK's network library (adnet): CacheEntry, what a response leaves for its cache.
package com.bytedance.sdk.adnet.face.cache;

import com.bytedance.sdk.adnet.core.Header;

import java.util.List;
import java.util.Map;

public class CacheEntry {
    public int statusCode;
    public byte[] data;
    public String etag;
    public long serverDate;
    public long lastModified;
    public long ttl;
    public long softTtl;
    public Map<String, String> responseHeaders;
    public List<Header> allResponseHeaders;

    public boolean isExpired() {
        return ttl < System.currentTimeMillis();
    }
}
