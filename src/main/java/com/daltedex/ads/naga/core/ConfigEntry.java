package com.daltedex.ads.naga.core;

import org.json.JSONArray;
import org.json.JSONObject;

/** A set of settings read by key from a JSON object; numbers may come as numbers or strings. */
public class ConfigEntry {
    public final JSONObject json;

    public ConfigEntry(JSONObject json) {
        this.json = json;
    }

    public Object getValue(String key) {
        return json == null ? null : json.opt(key);
    }

    public String getString(String key) {
        Object value = getValue(key);
        return value == null || value == JSONObject.NULL ? null : String.valueOf(value);
    }

    public long getLong(String key) {
        Object value = getValue(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return Long.parseLong(((String) value).trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return 0L;
    }

    public int getInt(String key) {
        return (int) getLong(key);
    }

    public String[] getStringArray(String key) {
        Object value = getValue(key);
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            String[] out = new String[array.length()];
            for (int i = 0; i < out.length; i++) {
                out[i] = array.optString(i);
            }
            return out;
        }
        if (value instanceof String[]) {
            return (String[]) value;
        }
        return null;
    }
}
