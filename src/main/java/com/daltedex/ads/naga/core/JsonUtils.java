/*
 * Provides small conversion helpers: a Bundle to text, a string map to a JSONObject or its JSON
 * text, and joining or splitting string arrays and lists. Each is an independent static method,
 * and they share no state.
 */
package com.daltedex.ads.naga.core;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

public class JsonUtils {

    static {
        System.getProperties().getProperty(StringDecoder.decode(""));
    }

    @Nullable
    public static String bundleToString(@Nullable Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // Writes each key and value with decoded separators around them; StringBuilder renders
            // null values as "null".
            sb.append(key).append(StringDecoder.decode("")).append(bundle.get(key)).append(StringDecoder.decode(""));
        }
        return sb.toString();
    }

    public static String mapToString(Map<String, String> map) {
        return mapToJson(map).toString();
    }

    /**
     * The map must not be null. Entries whose key or value is null or empty are dropped, so {"a":
     * ""} gives {}.
     */
    public static JSONObject mapToJson(Map<String, String> map) {
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                continue;
            }
            try {
                jsonObject.put(key, value);
            } catch (JSONException e) {
                //skip this key
            }
        }
        return jsonObject;
    }

    @NonNull
    public static String joinArray(String[] array, char separator) {
        // Null or empty input gives "". Null elements are written as "null", unlike joinList,
        // which skips them.
        if (array == null || array.length <= 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (String s : array) {
            sb.append(s).append(separator);
        }
        sb.deleteCharAt(sb.length() - 1); //remove last separator
        return sb.toString();
    }

    @NonNull
    public static String joinList(List<String> list, String separator) {
        if (list == null || list.size() <= 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (String c : list) {
            // Null and empty items are skipped with no separator, so ["a", "", "b"] joined with ",
            // " gives "a, b".
            if (c != null && c.length() > 0) {
                sb.append(c).append(separator);
            }
        }
        // Every kept item adds at least one character plus a separator, so this holds exactly when
        // something was kept; a list of only empty items gives "".
        if (sb.length() > separator.length()) {
            sb.delete(sb.length() - separator.length(), sb.length());// remove last separator
        }
        return sb.toString();
    }


    @Nullable
    public static List<String> splitString(String origin, String separator) {
        if (origin != null && origin.length() > 0) {
            // The separator is a regex for String.split, so characters such as "." or "|" must be
            // escaped. Trailing empty pieces are dropped, and the returned list has a fixed size.
            // Null or empty input gives null, not an empty list.
            return Arrays.asList(origin.split(separator));
        } else {
            return null;
        }
    }
}
