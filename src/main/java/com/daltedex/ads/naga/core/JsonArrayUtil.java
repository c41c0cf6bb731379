package com.daltedex.ads.naga.core;

import org.json.JSONArray;

import java.util.List;

/** Reads the strings of a JSON array into a list, one step at a time. */
public final class JsonArrayUtil {
    private JsonArrayUtil() {
    }

    /** Adds the string at {@code index} to {@code list} and returns the next index ({@code position + step}). */
    public static int appendString(JSONArray array, int index, List<String> list, int position, int step) {
        String value = array.optString(index, null);
        if (value != null) {
            list.add(value);
        }
        return position + step;
    }
}
