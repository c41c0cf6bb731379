// Stand-in for the Pangle ad SDK's preload CacheStore: the cache entries by key and source flag (kept in memory).
package com.bytedance.sdk.openadsdk.preload.store;

import android.content.Context;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class CacheStore {
    private static volatile CacheStore instance;
    private final Map<String, CacheEntry> entries = new ConcurrentHashMap<>();

    public static CacheStore getInstance(Context context) {
        if (instance == null) {
            synchronized (CacheStore.class) {
                if (instance == null) {
                    instance = new CacheStore();
                }
            }
        }
        return instance;
    }

    private static String id(String key, int flag) {
        return flag + ":" + key;
    }

    public void insert(CacheEntry entry) {
        if (entry != null && entry.sourceUrl != null) {
            entries.put(id(entry.sourceUrl, entry.flag), entry);
        }
    }

    public CacheEntry query(String key, int flag) {
        return key == null ? null : entries.get(id(key, flag));
    }

    public CacheEntry findEntry(String key, int flag) {
        return query(key, flag);
    }

    public CacheEntry getEntry(String key, int flag) {
        return query(key, flag);
    }

    public void remove(Set<String> keys, int flag) {
        if (keys != null) {
            for (String key : keys) {
                entries.remove(id(key, flag));
            }
        }
    }
}
