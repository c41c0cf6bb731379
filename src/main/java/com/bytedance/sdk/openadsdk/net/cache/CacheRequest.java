/*
 * Describes one video to cache: its URL, an optional alias that replaces the URL as cache key, and
 * a size limit. Each setter returns the same object, so calls can be chained.
 */
package com.bytedance.sdk.openadsdk.net.cache;

import java.io.Serializable;

import to.jp.df.download.StringDecoder;

public class CacheRequest implements Serializable {
    public String url;

    public int maxSize = 204800;    //最大缓存

    public String alias;

    //网址
    public CacheRequest setUrl(String url) {
        this.url = url;
        return this;
    }


    /**
     * Zero or negative values are ignored, so the default of 204800 (200 × 1024) stays.
     */
    public CacheRequest setMaxSize(int maxSize) {
        if (maxSize > 0) {
            this.maxSize = maxSize;
        }
        return this;
    }

    public CacheRequest setAlias(String alias) {
        this.alias = alias;
        return this;
    }

    @Override
    public String toString() {
        return StringDecoder.decode("") + url + "\'" + StringDecoder.decode("") + maxSize + StringDecoder.decode("") + alias +"\'}";
    }

}
