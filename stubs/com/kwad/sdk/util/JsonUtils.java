// Stand-in for the Kuaishou ad SDK's JsonUtils: JSON puts that never throw, and list conversions.
package com.kwad.sdk.util;

import com.kwad.sdk.core.JsonSerializable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    public static void put(JSONArray array, JSONObject value) {
        if (array != null && value != null) {
            array.put(value);
        }
    }

    public static void put(JSONObject json, String key, long value) {
        putValue(json, key, value);
    }

    public static void put(JSONObject json, String key, Object value) {
        putValue(json, key, value instanceof JsonSerializable ? ((JsonSerializable) value).toJson() : value);
    }

    public static void putValue(JSONObject json, String key, long value) {
        putValue(json, key, (Object) value);
    }

    public static void putValue(JSONObject json, String key, Object value) {
        if (json == null || key == null) {
            return;
        }
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    public static JSONArray toJsonArray(List<?> list) {
        JSONArray array = new JSONArray();
        if (list != null) {
            for (Object item : list) {
                array.put(item instanceof JsonSerializable ? ((JsonSerializable) item).toJson() : item);
            }
        }
        return array;
    }

    public static List<String> toStringList(String jsonArray) {
        List<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(jsonArray);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        } catch (Exception ignored) {
        }
        return list;
    }
}
