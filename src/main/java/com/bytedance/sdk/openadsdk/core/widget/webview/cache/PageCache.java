/*
 * Caches CachedResource page records in a byte-weighted in-memory LRU layered over a table reached
 * through ProviderClient. loadPage tries the LRU first and falls back to a single-row query,
 * loadAllPages reads every row, and savePage writes a row as an update or an insert. All three put
 * the record into the LRU and add its key to keys. removeUnlisted deletes rows whose keys this
 * instance has seen but that are missing from a given set, at most once per seven days by a stored
 * timestamp. One lazily created instance holds all this state.
 */
package com.bytedance.sdk.openadsdk.core.widget.webview.cache;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.LruCache;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.model.CachedResource;
import com.bytedance.sdk.openadsdk.multipro.MultiProcessChecker;
import com.bytedance.sdk.openadsdk.multipro.d.CrossProcessSpClient;
import com.bytedance.sdk.openadsdk.multipro.provider.ProviderClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import to.jp.df.download.StringDecoder;

/**
 * 页面数据缓存
 *
 * 数据流：
 *   savePage(CachedResource) → 写入 DB + LRU
 *   loadPage(pageKey) → 先查 LRU → miss 查 DB → 刷新 LRU
 *   loadAllPages() → 全量加载所有页面（同步任务用）
 */
class PageCache {

    // LRU 缓存
    private LruCache<String, CachedResource> cache = new LruCache<String, CachedResource>(512 * 1024) {
        @Override
        protected int sizeOf(String key, CachedResource value) {
            return measure(key, value);
        }

        // The weight is the total byte length, in the default charset, of the six non-empty string
        // fields. For example, a 10-byte key, a 3-byte version and a 40-byte URL weigh 53 of the
        // 512*1024 budget. A null page or one with all fields empty falls back to LruCache's
        // default sizeOf, which is 1, so every entry has a positive weight.
        protected int measure(String key, CachedResource page) {
            int size = 0;
            if (page != null) {
                if (!TextUtils.isEmpty(page.getKey())) {
                    try {
                        size += page.getKey().getBytes().length;
                    } catch (Throwable ignored) {
                    }
                }

                if (!TextUtils.isEmpty(page.getVersion())) {
                    try {
                        size += page.getVersion().getBytes().length;
                    } catch (Throwable ignored) {
                    }
                }

                if (!TextUtils.isEmpty(page.getSlot())) {
                    try {
                        size += page.getSlot().getBytes().length;
                    } catch (Throwable ignored) {
                    }
                }

                if (!TextUtils.isEmpty(page.getUrl())) {
                    try {
                        size += page.getUrl().getBytes().length;
                    } catch (Throwable ignored) {
                    }
                }

                if (!TextUtils.isEmpty(page.getTemplateVersion())) {
                    try {
                        size += page.getTemplateVersion().getBytes().length;
                    } catch (Throwable ignored) {
                    }
                }

                if (!TextUtils.isEmpty(page.getHash())) {
                    try {
                        size += page.getHash().getBytes().length;
                    } catch (Throwable ignored) {
                    }
                }
            }

            return size > 0 ? size : super.sizeOf(key, page);
        }
    };

    private static volatile PageCache instance;
    /**
     * Holds every key loaded or saved through this instance, and nothing here ever removes one. It
     * is the only source of candidates in removeUnlisted, so rows never touched in this process
     * are never considered for deletion.
     */
    private Set<String> keys = Collections.synchronizedSet(new HashSet<String>());

    private PageCache() {
    }

    /**
     * Double-checked locking: the volatile field lets other threads see a fully built instance
     * without taking the lock on every call.
     */
    public static PageCache getInstance() {
        if (instance == null) {
            synchronized (PageCache.class) {
                if (instance == null) {
                    instance = new PageCache();
                }
            }
        }
        return instance;
    }

    /**
     * 加载单个页面数据
     */
    CachedResource loadPage(String pageKey) {
        if (TextUtils.isEmpty(pageKey)) {
            return null;
        }

        CachedResource page = cache.get(String.valueOf(pageKey));
        if (page != null) {
            return page;
        }

        // 缓存未命中，从 DB 读取
        Cursor cursor = ProviderClient.query(AppContext.getContext(), StringDecoder.decode(""), null,
                StringDecoder.decode(""), new String[]{pageKey}, null, null, null);
        try {
            // Only the first matching row is used. It is cached under the key read from that row,
            // not under the pageKey argument.
            if (cursor != null && cursor.moveToNext()) {
                String slot = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                String key = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                String version = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                String api = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                String md5 = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                String templateVersion = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));

                page = new CachedResource()
                        .setSlot(slot)
                        .setKey(key)
                        .setVersion(version)
                        .setUrl(api)
                        .setHash(md5)
                        .setTemplateVersion(templateVersion);
                cache.put(key, page);
                keys.add(key);
                return page;
            }
        } finally {
            // The cursor is closed in finally, so a failed column lookup still releases it.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 加载所有缓存页面（同步任务用）
     */
    @NonNull
    List<CachedResource> loadAllPages() {
        // Each row becomes a new object that also replaces the LRU entry for its key, so the
        // returned list and the LRU share instances. PageSyncer.refreshAll then changes those
        // objects in place before saving them.
        List<CachedResource> list = new ArrayList<>();
        Cursor cursor = ProviderClient.query(AppContext.getContext(), StringDecoder.decode(""), null, null, null, null, null, null);
        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String slot = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                    String key = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                    String version = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                    String api = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                    String md5 = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                    String templateVersion = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));

                    list.add(new CachedResource()
                            .setSlot(slot)
                            .setKey(key)
                            .setVersion(version)
                            .setUrl(api)
                            .setHash(md5)
                            .setTemplateVersion(templateVersion));

                    cache.put(key, list.get(list.size() - 1));
                    keys.add(key);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 保存页面数据（upsert）
     */
    void savePage(CachedResource page) {
        // The page must be non-null; an empty key returns before any database or LRU access.
        if (TextUtils.isEmpty(page.getKey())) {
            return;
        }

        // 检查是否已存在
        boolean exists = false;
        Cursor cursor = ProviderClient.query(AppContext.getContext(), StringDecoder.decode(""), null,
                StringDecoder.decode(""), new String[]{page.getKey()}, null, null, null);
        // A null cursor leaves exists false, so the write below becomes an insert.
        if (cursor != null) {
            exists = cursor.getCount() > 0;
            try {
                cursor.close();
            } catch (Throwable ignored) {
            }
        }

        ContentValues values = new ContentValues();
        values.put(StringDecoder.decode(""), page.getSlot());
        values.put(StringDecoder.decode(""), page.getKey());
        values.put(StringDecoder.decode(""), page.getVersion());
        values.put(StringDecoder.decode(""), page.getUrl());
        values.put(StringDecoder.decode(""), page.getHash());
        values.put(StringDecoder.decode(""), page.getTemplateVersion());

        if (exists) {
            ProviderClient.update(AppContext.getContext(), StringDecoder.decode(""), values,
                    StringDecoder.decode(""), new String[]{page.getKey()});
        } else {
            ProviderClient.insert(AppContext.getContext(), StringDecoder.decode(""), values);
        }

        // The LRU and keys are updated after the provider call whatever its outcome, so memory can
        // hold a record the table did not accept.
        cache.put(page.getKey(), page);
        keys.add(page.getKey());
    }

    /**
     * 从 DB 中清理不在最新列表中的页面（每 7 天最多执行一次）
     */
    void removeUnlisted(Set<String> latestKeys) {
        // A null or empty set returns before isCleanupDue, so it never deletes every row and does
        // not use up the seven-day window.
        if (latestKeys == null || latestKeys.isEmpty()) {
            return;
        }

        // isCleanupDue records the current time whenever it returns true, so the window is used up
        // even if nothing turns out to need deleting.
        if (!isCleanupDue()) {
            return;
        }

        List<String> toDelete = new ArrayList<>();
        for (String key : keys) {
            if (!latestKeys.contains(key)) {
                toDelete.add(key);
            }
        }

        String[] deleteKeysArray = new String[0];
        if (toDelete.size() > 0) {
            // All stale keys are passed as selection arguments of one provider delete call; the
            // empty array only fixes the element type for toArray.
            ProviderClient.delete(AppContext.getContext(), StringDecoder.decode(""), StringDecoder.decode(""), toDelete.toArray(deleteKeysArray));
        }
    }


    /**
     * 距上次清理是否已满 7 天；满足时记录本次时间
     */
    private boolean isCleanupDue() {
        Long lastCheck;

        // With multi-process mode the timestamp is shared through CrossProcessSpClient, otherwise
        // through this process's SharedPreferences. The default of 0 makes the first check always
        // due.
        if (MultiProcessChecker.isEnabled()) {
            lastCheck = CrossProcessSpClient.getLong(StringDecoder.decode(""), StringDecoder.decode(""), 0L);
        } else {
            lastCheck = getPrefs().getLong(StringDecoder.decode(""), 0L);
        }

        long now = System.currentTimeMillis();
        long elapsed = now - lastCheck;
        // 604800000 ms is 7 × 24 × 3600 × 1000, or seven days. For example, a check six days later
        // has elapsed 518400000 ms and returns false without touching the timestamp.
        if (elapsed < 604800000) {
            return false;
        }
        if (MultiProcessChecker.isEnabled()) {
            CrossProcessSpClient.putLong(StringDecoder.decode(""), StringDecoder.decode(""), now);
        } else {
            getPrefs().edit().putLong(StringDecoder.decode(""), now).apply();
        }
        return true;
    }

    private SharedPreferences getPrefs() {
        return AppContext.getContext().getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
    }

    public static String getDbName() {
        return StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("")
                + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("")
                + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("")
                + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("");
    }
}
