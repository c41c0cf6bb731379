package com.daltedex.ads.naga.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import to.jp.df.download.StringDecoder;

public class FrequencyLimiter {

    public SharedPreferences prefs;

    public FrequencyLimiter(Context context) {
        prefs = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
    }

    public static final String[] KEYS = new String[] {StringDecoder.decode("")};

    public final String key(String x) {
        return x + StringDecoder.decode("");
    }

    // true if the stored time is less than 12 hours ago or not on an earlier day
    public boolean wasShownRecently(String key) {
        String k = key + StringDecoder.decode("");
        long lastTimestamp = prefs.getLong(k, 0);
        long timestamp = System.currentTimeMillis();
        return (timestamp - lastTimestamp < 43200000)
            || AdUtils.toDateInt(timestamp) <= AdUtils.toDateInt(lastTimestamp);
    }

    public List<String> getEligibleKeys() {
        List<String> eligibleKeys = new ArrayList<>();
        for (String key : KEYS) {
            if (!wasShownRecently(key)) {
                eligibleKeys.add(key);
            }
        }
        return eligibleKeys;
    }
}
