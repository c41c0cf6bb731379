/*
 * Keeps an id and its save time for each app name and version in two process-wide concurrent maps,
 * backed by one shared-preferences file. Every entry is keyed by the Base64 of appName followed by
 * appVersion. store writes memory and disk together. Each load reads memory first, falls back to
 * disk only when the memory value is empty or zero, and copies what it reads into memory.
 */
package com.ta.utdid2.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.ta.utdid2.util.Base64Compat;
import com.ta.utdid2.util.Base64Legacy;
import com.ta.utdid2.util.SharedPreferenceHelper;
import com.ta.utdid2.util.StringUtils2;
import com.ta.utdid2.util.SystemPropertyReader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import to.jp.df.download.StringDecoder;

public class IdCache {
    /**
     * Memory copy of ids; static, so shared by every caller in the process and lost when the
     * process ends.
     */
    private static Map<String, String> values = new ConcurrentHashMap<String, String>();
    /**
     * Save times in milliseconds from System.currentTimeMillis, keyed like the ids.
     */
    private static Map<String, Long> timestamps = new ConcurrentHashMap<String, Long>();
    private final static String TAG = "";

    public static void store(Context context, String appName, String id, String appVersion) {
        if (context == null ) {
            Log.e(TAG, StringDecoder.decode(""));
            return;
        }
        String key = buildKey(appName, appVersion);
        
        // One clock reading is used for both the memory and the disk copy, so the two agree.
        long timestamp = System.currentTimeMillis();
        values.put(key, id);
        timestamps.put(key, timestamp);

        SharedPreferences sharedPreferences = null;
        sharedPreferences = context.getSharedPreferences(StringDecoder.decode(""), 0);
        // From API 9 each value goes through SharedPreferenceHelper.applyEditor; earlier releases
        // call commit, which writes synchronously. In both cases the id and the timestamp are two
        // separate edits.
        if (Build.VERSION.SDK_INT >= 9) {
            SharedPreferenceHelper.applyEditor(sharedPreferences.edit().putString(StringDecoder.decode(""+
                    "").concat(key), id));
            SharedPreferenceHelper.applyEditor(sharedPreferences.edit().putLong(StringDecoder.decode(""+
                    "").concat(key), timestamp));
        } else {
            sharedPreferences.edit().putString(StringDecoder.decode(""+
                            "").concat(key),
                    id).commit();
            sharedPreferences.edit().putLong(StringDecoder.decode(""+
                            "").concat(key),
                    timestamp).commit();
        }
    }

    public static String load(Context context, String appName, String appVersion) {
        if (context == null  ) {
            Log.e(TAG, StringDecoder.decode(""));
            return "";
        }
        String key = buildKey(appName, appVersion);
        
        // A null or empty memory value falls through to the disk read.
        String utdid = values.get(key);
        if (SystemPropertyReader.debugEnabled) {
            Log.d(TAG, StringDecoder.decode("") + utdid);
        }
        if (StringUtils2.isEmpty(utdid)) {

            SharedPreferences sp = null;
            sp = context.getSharedPreferences(StringDecoder.decode(""), 0);
            // A key never stored reads back as an empty string, and that empty value is cached, so
            // the next call reads disk again.
            utdid = sp.getString(StringDecoder.decode("").concat(key), "");
            values.put(key, utdid);
        }

        return utdid;
    }

    public static long loadTimestamp(Context context, String appName, String appVersion) {
        if (context == null) {
            Log.e(TAG, StringDecoder.decode(""));
            return 0;
        }
        String key = buildKey(appName, appVersion);
        
        long timestamp = 0;
        if (timestamps.containsKey(key)) {
            timestamp = timestamps.get(key);
        }

        if (SystemPropertyReader.debugEnabled) {
            Log.d(TAG, StringDecoder.decode("") + timestamp);
        }
        // Zero stands both for "not in memory" and for a stored zero, so either one triggers a
        // disk read; a missing disk entry stays 0 and is cached as 0.
        if (timestamp == 0) {

            SharedPreferences sp = null;
            sp = context.getSharedPreferences(StringDecoder.decode(""), 0);
            timestamp = sp.getLong(StringDecoder.decode("").concat(key), 0);
            timestamps.put(key, timestamp);
        }

        return timestamp;
    }

    /**
     * No separator is added, so appName "app1" with version ".0" gives the same key as "app" with
     * "1.0"; a null appName throws NullPointerException at concat.
     */
    private static String buildKey(String appName, String appVersion) {

        String key = "";
        if (Build.VERSION.SDK_INT >= 8) {
            // getBytes uses the platform default charset, and flag 2 is passed to whichever
            // encoder matches the API level.
            key = Base64Compat.encodeToString(appName.concat(appVersion).getBytes(), 2);
        } else {
            key = Base64Legacy.encodeToString(appName.concat(appVersion).getBytes(), 2);
        }
        if (SystemPropertyReader.debugEnabled) Log.d(TAG, StringDecoder.decode("") + key);
        return key;
    }
}
