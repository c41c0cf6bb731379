package com.daltedex.ezalter;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Client of the A/B experiments ("ezalter") in the app's process: its settings (package, channel, server, the
 * experiments that trigger on their own), the device's activation, the trigger tags, and the experiment values the
 * app reads. Values come from the client's store, where the experiment sync puts them; a value not there gives the
 * caller's default.
 */
public final class EzalterClient {
    /** Debug mode: requests ask the server for the debug experiments. */
    public static volatile boolean debugMode;

    /** How the device was activated. */
    public enum ActivateType {
        NEW,
        OLD
    }

    /** The server region the device belongs to. */
    public enum ActivateRegion {
        CN,
        US,
        OTHER
    }

    private static final String PREFS = "ezalter_client";
    private static final String VERSION_KEY = "config_version";
    private static final EzalterClient INSTANCE = new EzalterClient();

    private Context context;
    private String pkg;
    private String channel;
    private String baseUrl;
    private final List<String> autoTriggers = new ArrayList<>();
    private final Set<String> tags = new LinkedHashSet<>();
    private String token;
    private ActivateRegion region;
    private ActivateType activateType;

    private EzalterClient() {
    }

    public static EzalterClient fff() {
        return INSTANCE;
    }

    public static EzalterClient getInstance() {
        return INSTANCE;
    }

    public static void fff(boolean debug) {
        debugMode = debug;
    }

    public static void setDebugEnabled(boolean debug) {
        debugMode = debug;
    }

    /** Sets the client up: the app's context, package and channel, the server (null: default) and auto triggers. */
    public synchronized void fff(Context context, String pkg, String channel, String baseUrl, List<String> triggers) {
        this.context = context == null ? null : context.getApplicationContext();
        this.pkg = pkg;
        this.channel = channel;
        this.baseUrl = baseUrl;
        autoTriggers.clear();
        if (triggers != null) {
            autoTriggers.addAll(triggers);
            tags.addAll(triggers);
        }
    }

    /** Adds trigger tags: the experiments joined on these events. */
    public synchronized void fff(List<String> triggerTags) {
        if (triggerTags != null) {
            tags.addAll(triggerTags);
        }
    }

    /** The device is activated with this token. */
    public synchronized void fff(String deviceToken, ActivateRegion activateRegion, ActivateType type) {
        token = deviceToken;
        region = activateRegion;
        activateType = type;
    }

    private SharedPreferences prefs() {
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The experiment value of the key, or the default. */
    public String fff(String key, String def) {
        SharedPreferences prefs = prefs();
        return prefs == null ? def : prefs.getString(key, def);
    }

    public String getParam(String key, String def) {
        return fff(key, def);
    }

    /** Whether an experiment gives the key a value. */
    public boolean fff(String key) {
        SharedPreferences prefs = prefs();
        return prefs != null && prefs.contains(key);
    }

    /** Stores experiment values (the experiment sync's results). */
    public void putParam(String key, String value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }

    /** The version of the experiment values held, "" while none. */
    public String ffe() {
        return fff(VERSION_KEY, "");
    }

    public synchronized List<String> getTags() {
        return new ArrayList<>(tags);
    }

    public synchronized String getToken() {
        return token;
    }

    public synchronized ActivateRegion getRegion() {
        return region;
    }

    public synchronized String getBaseUrl() {
        return baseUrl;
    }
}
