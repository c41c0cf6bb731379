/*
 * Holds one process-wide configuration and refreshes it in the background when it is missing or
 * older than its cache duration. getConfig returns the current config, or the built-in
 * DefaultConfig when none is loaded, and schedules a LoadTask on the shared executor when a
 * refresh is due. parseConfig turns a JSON response into a RemoteConfig backed by the defaults.
 * updateConfig installs a config, stamps its fetch time and copies a refresh interval into
 * LocationProvider.
 */
package com.daltedex.ads.naga.core;

import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

public class ConfigManager {

    /**
     * Singleton
     */
    public static volatile ConfigManager instance;

    public final ConfigEntry defaultConfig = new DefaultConfig();

    public ConfigEntry config;

    public long cacheDurationMs;

    public long fetchTime;

    public Runnable fetchTask;

    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to threads
     * that skip the lock.
     */
    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null config, such as parseConfig returns for a non-200 status, is ignored, so the previous
     * config stays in place.
     */
    public final synchronized void updateConfig(final ConfigEntry config) {
        if (config == null) {
            return;
        }
        this.config = config;
        // elapsedRealtime is unaffected by wall-clock changes, so expiry cannot be skewed by the
        // user changing the time.
        this.fetchTime = SystemClock.elapsedRealtime();
        this.cacheDurationMs = config.getLong(StringDecoder.decode(""));
        long refreshInterval = config.getLong(StringDecoder.decode(""));
        LocationProvider.getInstance().refreshInterval = refreshInterval;
    }

    public ConfigEntry getConfig() {
        // With a cache duration of 14,400,000 ms (4 hours), a config fetched 14,400,001 ms ago
        // counts as stale, and so does a null config.
        boolean feteched = config != null && (SystemClock.elapsedRealtime() - fetchTime) <= cacheDurationMs;
        // refetch when missing or expired, unless a fetch is already pending
        if (!feteched && fetchTask == null) {
            fetchTask = new LoadTask(this);
            ExecutorHolder.executor.execute(fetchTask);
        }
        return config != null ? config : defaultConfig;
    }

    public final ConfigEntry parseConfig(String cache) throws JSONException {
        JSONObject object = new JSONObject(cache);
        int status = object.getInt(StringDecoder.decode(""));
        // Only status 200 yields a config; a missing key throws JSONException to the caller.
        if (status == 200) {
            return new RemoteConfig(object.getJSONObject(StringDecoder.decode("")), defaultConfig);
        }
        return null;
    }
}
