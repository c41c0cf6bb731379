package com.daltedex.ads.naga.core;

import org.json.JSONObject;

/** Settings from the server, each falling back to another config (the SDK's own) when the server sent none. */
public class RemoteConfig extends ConfigEntry {
    public final ConfigEntry fallback;

    public RemoteConfig(JSONObject json, ConfigEntry fallback) {
        super(json);
        this.fallback = fallback;
    }

    @Override
    public Object getValue(String key) {
        if (json != null && json.has(key)) {
            return json.opt(key);
        }
        return fallback == null ? null : fallback.getValue(key);
    }
}
