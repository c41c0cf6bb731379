/*
 * Keeps preference values in SharedPreferences files, with an in-memory map from file name to key
 * to value in front of them. Writes go to disk with apply and then into the map; reads check the
 * map first and, on a miss, read the file by a type tag and store the result. The map sits behind
 * a SoftReference, so the garbage collector may drop it at any time, and reads then fall back to
 * the files.
 */
package com.bytedance.sdk.openadsdk.multipro.d;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import to.jp.df.download.StringDecoder;

class LocalPrefsCache {
    /**
     * File name to key to the last value written or read; putCached rebuilds it after it has been
     * collected.
     */
    private static SoftReference<Map<String, Map<String, Object>>> cache;

    private static SharedPreferences getPrefs(Context context, String sp) {
        return context == null ? null : context.getSharedPreferences(safeName(sp), 0);
    }

    /**
     * Null or empty file names map to one decoded default name, used on both the cache and the
     * disk paths so the two agree.
     */
    private static String safeName(String sp) {
        return TextUtils.isEmpty(sp) ? StringDecoder.decode("") : sp;
    }

    // 缓存
    private static Object getCached(String sp, String key) {
        // Returns null both for an unknown key and for a cached null, so either case leads the
        // caller to read from disk.
        Object value = null;
        if (cache != null) {
            Map<String, Map<String, Object>> maps = cache.get();
            if (maps != null) {
                Map<String, Object> cacheItem = maps.get(safeName(sp));
                if (cacheItem != null) {
                    value = cacheItem.get(key);
                }
            }
        }
        return value;
    }

    private static void putCached(String sp, String key, Object data) {
        // Recreate the map if it was never made or the SoftReference has been cleared.
        if (cache == null || cache.get() == null) {
            cache = new SoftReference<>(new HashMap<String, Map<String, Object>>());
        }
        String safeName = safeName(sp);
        Map<String, Map<String, Object>> maps = cache.get();
        // First value for this file creates its inner map.
        if (maps.get(safeName) == null) {
            maps.put(safeName, new HashMap<String, Object>());
        }
        maps.get(safeName).put(key, data);
    }

    private static void clearCached(String sp) {
        if (cache != null && cache.get() != null) {
            Map<String, Object> item = cache.get().get(safeName(sp));
            if (item != null) {
                item.clear();
            }
        }
    }

    /**
     * Skips the disk write when the cached value equals the new one. value must be non-null, since
     * equals is called on it. A type outside the five handled still reaches apply with no change
     * and is still cached.
     */
    static synchronized <T> void putValue(Context context, String sp, String key, T value) {
        SharedPreferences prefs = getPrefs(context, sp);
        if (prefs == null) {
            return;
        }

        if (value.equals(getCached(sp, key))) {
            return;
        }

        SharedPreferences.Editor edit = prefs.edit();
        if (value instanceof Boolean) {
            edit.putBoolean(key, (Boolean) value);
        }
        if (value instanceof String) {
            edit.putString(key, (String) value);
        }
        if (value instanceof Integer) {
            edit.putInt(key, (Integer) value);
        }
        if (value instanceof Long) {
            edit.putLong(key, (Long) value);
        }
        if (value instanceof Float) {
            edit.putFloat(key, (Float) value);
        }

        // apply writes in the background, so the cache is updated before the value reaches disk.
        edit.apply();
        putCached(sp, key, value);
    }

    // 从本地读取数据，并更新到缓存中
    static String getCachedString(Context context, String sp, String key, String deft) {
        // A cache hit returns the value as text; a miss reads disk by type tag and caches the
        // result. A missing key gives null, which is cached and returned as the text "null".
        Object object = getCached(sp, key);
        if (object != null) {
            return object + "";
        } else {
            Object value = readValue(context, sp, key, deft);
            putCached(sp, key, value);
            return value + "";
        }
    }

    /**
     * deft is a type tag, not a default: it is compared case-insensitively with decoded tag names
     * to choose the getter. A missing key returns null before any tag is checked, and a tag
     * matching none also leaves null.
     */
    private static Object readValue(Context context, String sp, String key, String deft) {
        Object value = null;
        sp = safeName(sp);

        // 不缓存，直接读取
        if (!contains(context, sp, key)) {
            return null;
        }

        if (deft.equalsIgnoreCase(StringDecoder.decode(""))) {
            value = readString(context, sp, key, null);
        } else if (deft.equalsIgnoreCase(StringDecoder.decode(""))) {
            value = readBoolean(context, sp, key, false);
        } else if (deft.equalsIgnoreCase(StringDecoder.decode(""))) {
            value = readInt(context, sp, key, 0);
        } else if (deft.equalsIgnoreCase(StringDecoder.decode(""))) {
            value = readLong(context, sp, key, 0);
        } else if (deft.equalsIgnoreCase(StringDecoder.decode(""))) {
            value = readFloat(context, sp, key, 0);
        } else if (deft.equalsIgnoreCase(StringDecoder.decode(""))) {
            value = readString(context, sp, key, null);
        }

        return value;
    }

    /**
     * Like the other readers below, returns deft when the context is null.
     */
    private static String readString(Context context, String sp, String key, String deft) {
        SharedPreferences prefs = getPrefs(context, sp);
        return prefs == null ? deft : prefs.getString(key, deft);
    }

    private static int readInt(Context context, String sp, String key, int deft) {
        SharedPreferences prefs = getPrefs(context, sp);
        return prefs == null ? deft : prefs.getInt(key, deft);
    }

    private static float readFloat(Context context, String sp, String key, float deft) {
        SharedPreferences prefs = getPrefs(context, sp);
        return prefs == null ? deft : prefs.getFloat(key, deft);
    }

    private static boolean readBoolean(Context context, String sp, String key, boolean deft) {
        SharedPreferences prefs = getPrefs(context, sp);
        return prefs == null ? deft : prefs.getBoolean(key, deft);
    }

    private static long readLong(Context context, String sp, String key, long deft) {
        SharedPreferences prefs = getPrefs(context, sp);
        return prefs == null ? deft : prefs.getLong(key, deft);
    }

    static boolean contains(Context context, String sp, String key) {
        SharedPreferences prefs = getPrefs(context, sp);
        return prefs != null && prefs.contains(key);
    }

    /**
     * Caches null for the key, so later reads miss the cache and go to disk.
     */
    static void remove(Context context, String sp, String key) {
        SharedPreferences prefs = getPrefs(context, sp);
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor edit = prefs.edit();
        edit.remove(key);
        edit.apply();
        putCached(sp, key, null);
    }

    /**
     * Needs a non-null context, because getPrefs's result is used without a null check.
     */
    static void clear(Context context, String sp) {
        SharedPreferences.Editor edit = getPrefs(context, sp).edit();
        edit.clear();
        edit.apply();
        clearCached(sp);
    }

    /**
     * Returns the file's full contents; like clear, it needs a non-null context.
     */
    static Map<String, ?> getAll2(Context context, String sp) {
        return getPrefs(context, sp).getAll();
    }

}
