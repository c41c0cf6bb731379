/*
 * Reads and writes key/value preferences held by a content provider through a ContentResolver.
 * Every call builds a URI from the provider prefix, decoded path pieces, the key and an optional
 * file-name segment. Writes send the value in ContentValues through update, reads ask getType for
 * the value as text and parse it, and remove and clear go through delete. Nothing runs until
 * setContext has stored a context and AppContext also has one; until then calls return at once and
 * getters hand back their defaults. Failures are swallowed, so a caller cannot tell a failed write
 * from a successful one.
 */
package com.bytedance.sdk.openadsdk.multipro.d;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.multipro.ProviderConfig;
import com.bytedance.sdk.openadsdk.utils.LogUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import to.jp.df.download.StringDecoder;

public class CrossProcessSpClient {

    /**
     * Application context stored by setContext; isReady needs it non-null, so it also acts as the
     * initialisation flag for every public call.
     */
    private static Context appContext;

    /**
     * True only when setContext has stored a context and AppContext also has one; otherwise logs a
     * decoded message and returns false.
     */
    public static boolean isReady() {
        boolean notReady = appContext == null || AppContext.getContext() == null;
        if (notReady) {
            LogUtils.log(StringDecoder.decode(""));
        }

        return !notReady;
    }

    /**
     * Returns null rather than throwing when not ready or when getContentResolver fails, so every
     * caller null-checks the result.
     */
    private static ContentResolver getResolver() {
        try {
            return isReady() ? getContext().getContentResolver() : null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Keeps the application context of the given one rather than the context itself; passing null
     * falls back to AppContext's context, which may also be null and then keeps isReady false.
     */
    public static void setContext(Context context) {
        appContext = context == null ? AppContext.getContext() : context.getApplicationContext();
    }

    /**
     * Falls back to AppContext when appContext is null, though isReady already stops the public
     * calls in that case.
     */
    private static Context getContext() {
        return appContext == null ? AppContext.getContext() : appContext;
    }

    /**
     * Common URI head used by every operation: the provider prefix followed by three decoded
     * pieces.
     */
    private static String getBaseUri() {
        return ProviderConfig.URI_PREFIX + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("");
    }

    /**
     * A null or empty name adds nothing, so the URI carries no file segment; otherwise the name
     * goes after a decoded prefix.
     */
    private static String buildKeySegment(String key) {
        return TextUtils.isEmpty(key) ? "" : StringDecoder.decode("") + key;
    }

    /**
     * Static synchronized, so it holds the class lock shared with the other put methods and
     * putStringSet; the getters, remove and clear do not take it. A null value goes into
     * ContentValues as null.
     */
    public static synchronized void putBoolean(String name, String key, Boolean value) {
        if (!isReady()) return;
        try {
            ContentResolver resolver = getResolver();
            if (resolver != null) {
                // Path is base, two decoded pieces, the key as given, then the optional name
                // segment.
                Uri uri = Uri.parse(getBaseUri() + StringDecoder.decode("") + StringDecoder.decode("") + key + buildKeySegment(name));
                ContentValues values = new ContentValues();
                values.put(StringDecoder.decode(""), value);
                // Writes go through update, not insert, and the returned row count is ignored.
                resolver.update(uri, values, null, null);
            }
        } catch (Throwable ignored) {}
    }

    /**
     * Same flow as putBoolean, carrying a String value.
     */
    public static synchronized void putString(String name, String key, String value) {
        if (!isReady()) return;
        try {
            ContentResolver resolver = getResolver();
            if (resolver != null) {
                Uri uri = Uri.parse(getBaseUri() + StringDecoder.decode("") + StringDecoder.decode("") + key + buildKeySegment(name));
                ContentValues values = new ContentValues();
                values.put(StringDecoder.decode(""), value);
                resolver.update(uri, values, null, null);
            }
        } catch (Throwable ignored) {}
    }

    /**
     * Same flow as putBoolean, carrying an Integer value.
     */
    public static synchronized void putInt(String name, String key, Integer value) {
        if (!isReady()) return;
        try {
            ContentResolver resolver = getResolver();
            if (resolver != null) {
                Uri uri = Uri.parse(getBaseUri() + StringDecoder.decode("") + StringDecoder.decode("") + key + buildKeySegment(name));
                ContentValues values = new ContentValues();
                values.put(StringDecoder.decode(""), value);
                resolver.update(uri, values, null, null);
            }
        } catch (Throwable ignored) {}
    }

    /**
     * Same flow as putBoolean, carrying a Long value.
     */
    public static synchronized void putLong(String name, String key, Long value) {
        if (!isReady()) return;
        try {
            ContentResolver resolver = getResolver();
            if (resolver != null) {
                Uri uri = Uri.parse(getBaseUri() + StringDecoder.decode("") + StringDecoder.decode("") + key + buildKeySegment(name));
                ContentValues values = new ContentValues();
                values.put(StringDecoder.decode(""), value);
                resolver.update(uri, values, null, null);
            }
        } catch (Throwable ignored) {}
    }

    /**
     * Same flow as putBoolean, carrying a Float value.
     */
    public static synchronized void putFloat(String name, String key, Float value) {
        if (!isReady()) return;
        try {
            ContentResolver resolver = getResolver();
            if (resolver != null) {
                Uri uri = Uri.parse(getBaseUri() + StringDecoder.decode("") + StringDecoder.decode("") + key + buildKeySegment(name));
                ContentValues values = new ContentValues();
                values.put(StringDecoder.decode(""), value);
                resolver.update(uri, values, null, null);
            }
        } catch (Throwable ignored) {}
    }

    /**
     * Locks the class object explicitly, the same lock the static synchronized put methods hold. A
     * null set throws inside the try and is swallowed, so nothing is written.
     */
    public static void putStringSet(String name, String key, Set<String> value) {
        synchronized (CrossProcessSpClient.class) {
            if (!isReady()) return;
            try {
                ContentResolver resolver = getResolver();
                if (resolver != null) {
                    Uri uri = Uri.parse(getBaseUri() + StringDecoder.decode("") + StringDecoder.decode("") + key + buildKeySegment(name));
                    ContentValues values = new ContentValues();
                    // A fresh HashSet leaves the caller's set untouched, and items that become
                    // equal after the replacement collapse into one.
                    Set<String> set = new HashSet<>();
                    Iterator<String> iterator = value.iterator();

                    while (iterator.hasNext()) {
                        String item = iterator.next();
                        // Each item has one decoded substring swapped for another before
                        // flattening; getStringSet applies its own replace after splitting.
                        set.add(item.replace(StringDecoder.decode(""), StringDecoder.decode("")));
                    }

                    // Stored as the HashSet's toString text, e.g. {"a","b"} becomes "[a, b]" in
                    // unspecified order, which getStringSet later takes apart.
                    values.put(StringDecoder.decode(""), set.toString());
                    resolver.update(uri, values, null, null);
                }
            } catch (Throwable ignored) {}
        }
    }

    /**
     * Returns defValue when not ready, when there is no resolver, when getType gives null or the
     * decoded sentinel, or when anything throws.
     */
    public static String getString(String name, String key, String defValue) {
        String result = defValue;
        if (!isReady()) return result;
        try {
            ContentResolver resolver = getResolver();
            if (resolver != null) {
                Uri uri = Uri.parse(getBaseUri() + StringDecoder.decode("") + StringDecoder.decode("") + key + buildKeySegment(name));
                // 1. 先查询本地缓存数据
                String cached = resolver.getType(uri);

                // 2. 再返回结果
                return (cached != null && !cached.equals(StringDecoder.decode("")))
                        ? cached
                        : defValue;
            }
        } catch (Throwable ignored) {}
        // Reached only when the resolver is null or an exception was swallowed.
        return result;
    }

    /**
     * Parses the getType text; NumberFormatException is swallowed, so "12" gives 12 while "12.5"
     * gives defValue.
     */
    public static int getInt(String name, String key, int defValue) {
        int result = defValue;
        if (!isReady()) return result;
        try {
            ContentResolver resolver = getResolver();
            if (resolver != null) {
                Uri uri = Uri.parse(getBaseUri() + StringDecoder.decode("") + StringDecoder.decode("") + key + buildKeySegment(name));
                String raw = resolver.getType(uri);
                if (raw != null && !raw.equals(StringDecoder.decode(""))) {
                    return Integer.parseInt(raw);
                }
            }
        } catch (Throwable ignored) {}
        return result;
    }

    /**
     * Float.parseFloat accepts text such as "1.5" or "2"; text it rejects falls back to defValue.
     */
    public static float getFloat(String name, String key, float defValue) {
        float result = defValue;
        if (!isReady()) return result;
        try {
            ContentResolver resolver = getResolver();
            if (resolver != null) {
                Uri uri = Uri.parse(getBaseUri() + StringDecoder.decode("") + StringDecoder.decode("") + key + buildKeySegment(name));
                String raw = resolver.getType(uri);
                if (raw != null && !raw.equals(StringDecoder.decode(""))) {
                    return Float.parseFloat(raw);
                }
            }
        } catch (Throwable ignored) {}
        return result;
    }

    /**
     * Boolean.parseBoolean never throws: any text other than "true" in any letter case, such as
     * "1", reads as false rather than defValue.
     */
    public static boolean getBoolean(String name, String key, boolean defValue) {
        boolean result = defValue;
        if (!isReady()) return result;
        try {
            ContentResolver resolver = getResolver();
            if (resolver != null) {
                Uri uri = Uri.parse(getBaseUri() + StringDecoder.decode("") + StringDecoder.decode("") + key + buildKeySegment(name));
                String raw = resolver.getType(uri);
                if (raw != null && !raw.equals(StringDecoder.decode(""))) {
                    return Boolean.parseBoolean(raw);
                }
            }
        } catch (Throwable ignored) {}
        return result;
    }

    /**
     * Long.parseLong rejects a decimal point or a value outside the long range, and defValue is
     * returned.
     */
    public static long getLong(String name, String key, long defValue) {
        long result = defValue;
        if (!isReady()) return result;
        try {
            ContentResolver resolver = getResolver();
            if (resolver != null) {
                Uri uri = Uri.parse(getBaseUri() + StringDecoder.decode("") + StringDecoder.decode("") + key + buildKeySegment(name));
                String raw = resolver.getType(uri);
                if (raw != null && !raw.equals(StringDecoder.decode(""))) {
                    return Long.parseLong(raw);
                }
            }
        } catch (Throwable ignored) {}
        return result;
    }

    /**
     * Rebuilds a set written by putStringSet. Text failing the decoded pattern check returns
     * defValue unchanged; otherwise the outer characters are dropped, the rest is split on a
     * decoded delimiter and each piece gets a decoded replace.
     */
    @TargetApi(11)
    public static Set<String> getStringSet(String name, String key, Set<String> defValue) {
        Set<String> result = defValue;
        if (!isReady()) return result;
        try {
            ContentResolver resolver = getResolver();
            if (resolver != null) {
                Uri uri = Uri.parse(getBaseUri() + StringDecoder.decode("") + StringDecoder.decode("") + key + buildKeySegment(name));
                String raw = resolver.getType(uri);
                if (raw != null && !raw.equals(StringDecoder.decode(""))) {
                    if (!raw.matches(StringDecoder.decode(""))) {
                        return result;
                    }
                    // substring(1, length - 1) removes the first and last characters of the
                    // toString form, so "[a, b]" leaves "a, b" for splitting.
                    String[] items = raw.substring(1, raw.length() - 1).split(StringDecoder.decode(""));
                    Set<String> set = new HashSet<>();
                    for (String item : items) {
                        set.add(item.replace(StringDecoder.decode(""), StringDecoder.decode("")));
                    }
                    // A new HashSet is built on each call, so changing it does not touch the
                    // stored value.
                    return set;
                }
            }
        } catch (Throwable ignored) {}
        return result;
    }

    /**
     * Deletes one key using the same URI shape as the getters and setters.
     */
    public static void remove(String name, String key) {
        if (!isReady()) return;
        try {
            ContentResolver resolver = getResolver();
            if (resolver != null) {
                Uri uri = Uri.parse(getBaseUri() + StringDecoder.decode("") + StringDecoder.decode("") + key + buildKeySegment(name));
                resolver.delete(uri, null, null);
            }
        } catch (Throwable ignored) {}
    }

    /**
     * Deletes every key in the named file: the URI keeps the base, one decoded piece and the name
     * segment, leaving out the second decoded piece and the key.
     */
    public static void clear(String name) {
        if (!isReady()) return;
        try {
            ContentResolver resolver = getResolver();
            if (resolver != null) {
                Uri uri = Uri.parse(getBaseUri() + StringDecoder.decode("") + buildKeySegment(name));
                resolver.delete(uri, null, null);
            }
        } catch (Throwable ignored) {}
    }
}
