// Stand-in for the Pangle ad SDK's preload CacheEntry: what is known of a cached resource (url key, mime type,
// total length, source flag and the request/response note).
package com.bytedance.sdk.openadsdk.preload.store;

public class CacheEntry {
    public final String sourceUrl;
    public final String mime;
    public final int totalLength;
    public final int size;
    public final int flag;
    public final String note;

    public CacheEntry(String sourceUrl, String mime, int totalLength, int flag, String note) {
        this.sourceUrl = sourceUrl;
        this.mime = mime;
        this.totalLength = totalLength;
        this.size = totalLength;
        this.flag = flag;
        this.note = note;
    }
}
