/*
 * Holds one set of network settings whose defaults parseConfig in ConfigManager overrides key by
 * key. A fresh instance is also the fallback after an exception during apply.
 */
package com.bytedance.sdk.adnet.config;

import java.util.Map;

import to.jp.df.download.StringDecoder;

public class RemoteConfig {
    public boolean enableLog = false;
    public boolean enableRemote = true;
    /**
     * Null means the key was absent from the source JSON; parseConfig stores 0 as every value.
     */
    public Map<String, Integer> intValues = null;
    /**
     * Null when absent, otherwise holds only pairs whose key and value are both non-empty.
     */
    public Map<String, String> stringValues = null;

    public int timeoutMs = 10;
    public int maxRetries = 3;
    public int retryIntervalMs = 3;
    public int connectTimeoutMs = 10;
    public int readTimeoutMs = 3;
    public int writeTimeoutMs = 3;
    public int cacheMaxAgeSec = 15 * 60;
    public int cacheMinAgeSec = 2 * 60;

    public String endpoint = null;

    /**
     * parseConfig never sets version or lastUpdated.
     */
    public int version = 0;
    public long lastUpdated = 0L;

    @Override
    public String toString() {
        // Reports map sizes instead of contents, with 0 for a null map, which keeps log lines
        // short.
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder.decode(""))
                .append(enableLog)
                .append(StringDecoder.decode(""))
                .append(enableRemote)
                .append(StringDecoder.decode(""))
                .append(this.intValues == null ? 0 : this.intValues.size())
                .append(StringDecoder.decode(""))
                .append(this.stringValues == null ? 0 : this.stringValues.size())
                .append(StringDecoder.decode(""))
                .append(timeoutMs)
                .append(StringDecoder.decode(""))
                .append(maxRetries)
                .append(StringDecoder.decode(""))
                .append(retryIntervalMs)
                .append(StringDecoder.decode(""))
                .append(connectTimeoutMs)
                .append(StringDecoder.decode(""))
                .append(readTimeoutMs)
                .append(StringDecoder.decode(""))
                .append(writeTimeoutMs)
                .append(StringDecoder.decode(""))
                .append(cacheMaxAgeSec)
                .append(StringDecoder.decode(""))
                .append(cacheMinAgeSec)
                .append(StringDecoder.decode(""))
                .append(endpoint);

        return builder.toString();
    }
}
