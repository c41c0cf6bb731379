/*
 * Holds the state of one ad: its request, callback, creative, placement and video view, plus a
 * concurrent map of string extras. fillParams copies the ad id and those extras into an outgoing
 * parameter map.
 */
package com.daltedex.ads.naga.core;

import android.text.TextUtils;


import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import to.jp.df.download.StringDecoder;

public class AdSession {
    public AdRequest adInfo;
    public AdEventCallback callback;
    public AdData2 creative;
    public Map<String, String> extras = new ConcurrentHashMap<>();
    public ConfigEntry placement;
    public AdVideoView videoView;
    public final String adId;

    public AdSession(String str) {
        this.adId = str;
    }

    public AdRequest getAdInfo() {
        return this.adInfo;
    }

    public String getExtra(String str) {
        if (this.extras.containsKey(str)) {
            return this.extras.get(str);
        }
        return null;
    }

    public void putExtra(String str, String str2) {
        try {
            // Empty or null keys and values are dropped, so putExtra("k", "") leaves the map
            // unchanged. ConcurrentHashMap would reject nulls anyway.
            if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(str2)) {
                this.extras.put(str, str2);
            }
        } catch (Exception e) {
            String valueOf = String.valueOf(e);
        }
    }

    public void fillParams(Map<String, String> map) {
        if (map != null) {
            // The id goes in first, so an extra stored under the same key overwrites it when
            // putAll runs.
            map.put(StringDecoder.decode("RQNEUF0="), this.adId);
            map.putAll(this.extras);
        }
    }
}
