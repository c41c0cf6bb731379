/*
 * Stores and reads one string setting, under a decoded key, through the config object returned by
 * AdNet.getConfig(); only type 1 maps to a key.
 */
package com.bytedance.sdk.adnet.d;

import android.content.Context;

import com.bytedance.sdk.adnet.AdNet;

import java.util.LinkedHashMap;
import java.util.Map;

import to.jp.df.download.StringDecoder;

public class PreferenceHelper {
    public static void saveData(Context context, int type, String content) {
        try {
            String key = "";
            Map<String, String> str = new LinkedHashMap<>();
            String value = "";
            // Any other type leaves the map empty, yet the content is still logged and save is
            // still called with that empty map.
            if (type == 1) {
                key = StringDecoder.decode("");
                value = content;
                str.put(key, value);
            }
            Log2.debug(StringDecoder.decode(""), StringDecoder.decode("") + content);
            AdNet.getConfig().save(context, str);
        } catch (Exception ignore) {
        }
    }

    public static String loadData(Context context, int type) {
        String str = null;
        try {
            str = "";
            if (type == 1) {
                str = AdNet.getConfig().load(context, StringDecoder.decode(""), "");
            }
        } catch (Exception ignore) {
        }
        // Never returns null: a null from load, or any exception, yields an empty string.
        return (str instanceof String) ? String.valueOf(str) : "";
    }

}
