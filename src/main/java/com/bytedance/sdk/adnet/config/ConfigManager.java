/*
 * Keeps the current RemoteConfig for one context and replaces it from a server JSON reply or from
 * one of two stored copies. applyRemoteConfig builds a settings object, can merge matching
 * experiment entries into it, and parses it with parseConfig. It then writes the accepted JSON
 * text to SharedPreferences and to PreferenceHelper slot 1. loadCachedConfig and loadBackupConfig
 * read those copies back through the same parser. A parse that returns null leaves the current
 * config in place, and getConfig never returns null because every assignment installs an object.
 */
package com.bytedance.sdk.adnet.config;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.adnet.AdNet;
import com.bytedance.sdk.adnet.d.Log2;
import com.bytedance.sdk.adnet.d.PreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

public class ConfigManager {
    /**
     * Static, so writes from every ConfigManager instance to the two stores are serialized
     * together, and both stores are updated inside one critical section.
     */
    private static final Object storeLock = new Object();

    private Context context;
    private RemoteConfig config;
    /**
     * When false, applyRemoteConfig and loadCachedConfig return at once; loadBackupConfig does not
     * check it.
     */
    private boolean enabled = true;

    public ConfigManager(Context context, boolean enabled) {
        this.context = context;
        this.enabled = enabled;
        // Starts with defaults so getConfig has a result before any load.
        this.config = new RemoteConfig();
    }

    public void applyRemoteConfig(JSONObject ret) {
        // Returns before the try block, so a disabled manager neither clears DNS failure counts
        // nor overwrites the stored copies.
        if (!this.enabled) {
            Log2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }

        // Failure counts are reset on every enabled call, even when the reply later fails to
        // parse.
        DnsManager.getInstance().clearHostFailCounts();

        RemoteConfig remoteConfig = null;
        // Stays empty unless parsing succeeds, and on every other path the finally block stores
        // this empty text.
        String jsonStr = "";
        try {
            JSONObject overall = null;
            boolean needMerge = false;
            // Entries are merged only when this flag is positive and AdNet.isEnabled() is true; a
            // missing flag counts as 0.
            int gtEnable = ret.optInt(StringDecoder.decode(""), 0);
            if (gtEnable > 0) {
                needMerge = true;
            }

            JSONArray abtests = ret.optJSONArray(StringDecoder.decode(""));
            JSONObject merged = null;
            if (AdNet.isEnabled() && needMerge && abtests != null) {
                ArrayList<JSONObject> merges = new ArrayList<JSONObject>();
                for (int i = 0; i < abtests.length(); ++i) {
                    // The cast and getJSONObject throw on a malformed entry, which sends the whole
                    // call to the catch block and resets config to defaults.
                    JSONObject test = (JSONObject) abtests.get(i);
                    JSONObject data = test.getJSONObject(StringDecoder.decode(""));
                    String appKey = data.optString(StringDecoder.decode(""), "");
                    // Only entries whose marker string equals the fixed value contribute their
                    // nested object.
                    if (appKey.equals(StringDecoder.decode(""))) {
                        merges.add(data.getJSONObject(StringDecoder.decode("")));
                    }
                }

                if (!merges.isEmpty()) {
                    merged = new JSONObject();
                    // Later entries overwrite earlier keys, and getString coerces values to
                    // strings: entries {a:1,b:2} then {b:3} give {a:"1",b:"3"}.
                    for (JSONObject m : merges) {
                        Iterator<String> keys = m.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            String value = m.getString(key);
                            merged.put(key, value);
                        }
                    }
                }
            }

            overall = ret.optJSONObject(StringDecoder.decode(""));
            // With neither object, the log is followed by parseConfig(null). That call fails
            // inside its own catch and returns null, so config is kept and an empty string is
            // stored.
            if (overall == null && merged == null) {
                Log2.info(StringDecoder.decode(""),
                        StringDecoder.decode(""));
            } else if (overall == null) {
                overall = new JSONObject();
                overall.put(StringDecoder.decode(""), merged);
            } else if (merged != null) {
                overall.put(StringDecoder.decode(""), merged);
            }

            remoteConfig = parseConfig(overall);
            Log2.debug(StringDecoder.decode(""),
                    StringDecoder.decode("") + (remoteConfig == null ? StringDecoder.decode("") : remoteConfig.toString()));

            if (remoteConfig != null) {
                config = remoteConfig;
                // The stored text already includes the merged entries, so later loads rebuild the
                // same config without the experiment list.
                jsonStr = overall.toString();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            // Any exception here falls back to defaults instead of keeping the previous config,
            // unlike a null parse result.
            config = new RemoteConfig();
        } finally {
            // Stored in SharedPreferences and in the file backup; empty unless a config was applied.
            synchronized (storeLock) {
                // apply() updates the in-memory preferences at once and writes to disk
                // asynchronously.
                context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE).edit().putString(StringDecoder.decode(""), jsonStr).apply();

                // Slot 1 is the same slot loadBackupConfig reads.
                PreferenceHelper.saveData(context, 1, jsonStr);
            }
        }
    }

    /**
     * Restores the config saved by applyRemoteConfig. A missing or empty value, including the
     * empty text stored after a failed apply, leaves config untouched.
     */
    public void loadCachedConfig() {
        if (!enabled) return;

        String cachedConfig = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE).getString(StringDecoder.decode(""), null);
        if (TextUtils.isEmpty(cachedConfig)) {
            Log2.debug(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            return;
        }

        try {
            // Malformed cached text makes the JSONObject constructor throw, which is caught below;
            // a null parse result keeps the current config.
            RemoteConfig remoteConfig = parseConfig(new JSONObject(cachedConfig));
            if (remoteConfig != null) {
                this.config = remoteConfig;
            }
            Log2.debug(StringDecoder.decode(""),
                    StringDecoder.decode("") + (remoteConfig == null ? StringDecoder.decode("") : remoteConfig.toString()));
        } catch (Throwable t) {
            t.printStackTrace();
            Log2.debug(StringDecoder.decode(""),
                    StringDecoder.decode("") + t.getMessage());
        }
    }

    /**
     * Loads the config from the file backup.
     */
    public void loadBackupConfig() {
        // Reads the copy held in PreferenceHelper slot 1; exceptions are only logged and keep the
        // current config.
        try {
            String cachedConfig = PreferenceHelper.loadData(context, 1);
            if (TextUtils.isEmpty(cachedConfig)) {
                Log2.debug(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                return;
            }

            RemoteConfig remoteConfig = parseConfig(new JSONObject(cachedConfig));
            Log2.debug(StringDecoder.decode(""),
                    StringDecoder.decode("") + (remoteConfig == null ? StringDecoder.decode("") : remoteConfig.toString()));

            if (remoteConfig != null) {
                this.config = remoteConfig;
            }
        } catch (Throwable t) {
            Log2.debug(StringDecoder.decode(""),
                    StringDecoder.decode("") + t.getMessage());
        }
    }

    public RemoteConfig getConfig() {
        return config;
    }

    /**
     * Returns null if any present field has the wrong type, such as a flag that is not an integer,
     * so callers keep their current config rather than a partial one.
     */
    private RemoteConfig parseConfig(JSONObject json) {
        try {
            RemoteConfig remoteConfig = new RemoteConfig();

            if (json.has(StringDecoder.decode(""))) {
                // Any non-zero integer enables the flag; absent keys keep the RemoteConfig
                // defaults.
                remoteConfig.enableLog = json.getInt(StringDecoder.decode("")) != 0;
            }
            if (json.has(StringDecoder.decode(""))) {
                remoteConfig.enableRemote = json.getInt(StringDecoder.decode("")) != 0;
            }

            if (json.has(StringDecoder.decode(""))) {
                JSONArray jsonArray = json.getJSONArray(StringDecoder.decode(""));
                HashMap<String, Integer> intValues = new HashMap<>();
                if (jsonArray.length() > 0) {
                    for (int index = 0; index < jsonArray.length(); index++) {
                        String value = jsonArray.getString(index);
                        if (!TextUtils.isEmpty(value)) {
                            // Only the names matter: every non-empty string becomes a key with
                            // value 0, so duplicates collapse to one entry.
                            intValues.put(value, 0);
                        }
                    }
                }
                // A present but empty array yields an empty map, while an absent key yields null;
                // toString reports both as size 0.
                remoteConfig.intValues = intValues;
            } else {
                remoteConfig.intValues = null;
            }

            if (json.has(StringDecoder.decode(""))) {
                JSONObject jsonObject = json.getJSONObject(StringDecoder.decode(""));
                HashMap<String, String> stringValues = new HashMap<>();
                if (jsonObject.length() > 0) {
                    Iterator<String> it = jsonObject.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        String value = jsonObject.getString(key);
                        // Pairs with an empty key or value are dropped, and getString coerces the
                        // values to strings.
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                            stringValues.put(key, value);
                        }
                    }
                }
                remoteConfig.stringValues = stringValues;
            } else {
                remoteConfig.stringValues = null;
            }

            // optInt falls back to the field's default when the key is missing or not numeric, so
            // each value is overridden on its own.
            remoteConfig.timeoutMs = json.optInt(StringDecoder.decode(""),
                    remoteConfig.timeoutMs);
            remoteConfig.maxRetries = json.optInt(StringDecoder.decode(""),
                    remoteConfig.maxRetries);
            remoteConfig.retryIntervalMs = json.optInt(StringDecoder.decode(""),
                    remoteConfig.retryIntervalMs);
            remoteConfig.connectTimeoutMs = json.optInt(StringDecoder.decode(""),
                    remoteConfig.connectTimeoutMs);
            remoteConfig.readTimeoutMs = json.optInt(StringDecoder.decode(""),
                    remoteConfig.readTimeoutMs);
            remoteConfig.writeTimeoutMs = json.optInt(StringDecoder.decode(""),
                    remoteConfig.writeTimeoutMs);
            remoteConfig.cacheMaxAgeSec = json.optInt(StringDecoder.decode(""),
                    remoteConfig.cacheMaxAgeSec);
            remoteConfig.cacheMinAgeSec = json.optInt(StringDecoder.decode(""),
                    remoteConfig.cacheMinAgeSec);

            // Stays at its default of null unless the key is present.
            remoteConfig.endpoint = json.optString(StringDecoder.decode(""),
                    remoteConfig.endpoint);

            return remoteConfig;
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return null;
    }
}
