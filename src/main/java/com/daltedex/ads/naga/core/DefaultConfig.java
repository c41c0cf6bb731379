/*
 * Supplies the fallback configuration values from a static map that is filled once at class load,
 * keyed by decoded names. getValue reads only from that map.
 */
package com.daltedex.ads.naga.core;

import android.app.AlarmManager;

import java.util.HashMap;
import java.util.Map;

import to.jp.df.download.StringDecoder;

public class DefaultConfig extends ConfigEntry {

    public static final Map<String, Object> defaults = new HashMap<>();

    static {
        // 4 * INTERVAL_HOUR is 14,400,000 ms, boxed as a Long.
        defaults.put(StringDecoder.decode(""), 4 * AlarmManager.INTERVAL_HOUR);
        defaults.put(StringDecoder.decode(""), 4 * AlarmManager.INTERVAL_HOUR);
        // 5 * 1000 is 5000, boxed as an Integer, unlike the Long hour values above.
        defaults.put(StringDecoder.decode(""), 5 * 1000);
        defaults.put(StringDecoder.decode(""), 5 * 1000);
        defaults.put(StringDecoder.decode(""), 0);
        defaults.put(StringDecoder.decode(""), 0);
        defaults.put(StringDecoder.decode(""), 0);
        defaults.put(StringDecoder.decode(""), 1);
        defaults.put(StringDecoder.decode(""), 0);
        defaults.put(StringDecoder.decode(""), 0);
        // HashMap accepts a null value, so this key reads the same as an absent one.
        defaults.put(StringDecoder.decode(""), null);
        defaults.put(StringDecoder.decode(""), 0);
        defaults.put(StringDecoder.decode(""),
                StringDecoder.decode(""));
    }

    public DefaultConfig() {
        // No backing data is passed because every lookup is answered by the getValue override.
        super(null);
    }

    @Override
    public Object getValue(String key) {
        return defaults.get(key);
    }
}
