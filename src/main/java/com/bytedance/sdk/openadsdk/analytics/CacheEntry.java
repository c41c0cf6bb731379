/*
 * Builds and serializes analytics events, each pairing a random UUID identifier with a JSON
 * payload. Both factories fill a fresh payload with the current time, their arguments and fixed
 * values. They then copy every key of the optional extra object on top, so a key in extra that
 * matches one already set replaces it. toJson and fromJson wrap the id and payload in an outer
 * object under two keys. fromJson returns null unless both parts are present, so an entry
 * round-trips only when its id is non-empty and its data non-null.
 */
package com.bytedance.sdk.openadsdk.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.utils.NetworkUtils2;

import java.util.Iterator;
import java.util.UUID;

import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

public class CacheEntry implements Identifiable {
    public final String eventId;
    public final JSONObject data;

    /**
     * Package-private and unchecked: either argument may be null, in which case toJson later
     * returns null instead of a string.
     */
    CacheEntry(String eventId, JSONObject data) {
        this.eventId = eventId;
        this.data = data;
    }

    static CacheEntry createEntry(Context context, String adId, String groupId, String clickType, JSONObject extra) {
        return new CacheEntry(UUID.randomUUID().toString(), buildPayload(context, adId, groupId, clickType, extra));
    }

    static CacheEntry createTimedEntry(String adId, String category, String tag, long startMs, long endMs, JSONObject extra) {
        return new CacheEntry(UUID.randomUUID().toString(), buildTimedPayload(adId, category, tag, startMs, endMs, extra));
    }

    private static JSONObject buildPayload(Context context, String adId, String groupId, String clickType, JSONObject extra) {
        JSONObject payload = new JSONObject();
        try {
            payload.put(StringDecoder.decode(""), System.currentTimeMillis());
            payload.putOpt(StringDecoder.decode(""), adId);
            payload.putOpt(StringDecoder.decode(""), groupId);
            payload.putOpt(StringDecoder.decode(""), StringDecoder.decode(""));
            try {
                // clickType is parsed as a long; a non-numeric value such as "abc", or null,
                // throws NumberFormatException and 0 is stored instead, so the payload always gets
                // this key.
                payload.putOpt(StringDecoder.decode(""), Long.parseLong(clickType));
            } catch (NumberFormatException e) {
                payload.putOpt(StringDecoder.decode(""), 0L);
            }
            payload.putOpt(StringDecoder.decode(""), StringDecoder.decode(""));
            payload.putOpt(StringDecoder.decode(""), NetworkUtils2.getNetworkInfo(context));
            // Copying extra last lets the caller's keys override the standard fields above.
            if (extra != null) {
                Iterator<String> keys = extra.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    payload.putOpt(key, extra.opt(key));
                }

            }
        } catch (Exception ignored) { }
        // Any exception above stops filling early, and the payload is still returned with whatever
        // keys were set before it.
        return payload;
    }

    /**
     * startMs and endMs are stored exactly as given; nothing checks that the end is not before the
     * start.
     */
    private static JSONObject buildTimedPayload(String adId, String category, String tag, long startMs, long endMs, JSONObject extra) {
        JSONObject payload = new JSONObject();
        try {
            payload.put(StringDecoder.decode(""), System.currentTimeMillis());
            payload.putOpt(StringDecoder.decode(""), category);
            payload.putOpt(StringDecoder.decode(""), tag);
            payload.putOpt(StringDecoder.decode(""), adId);
            payload.putOpt(StringDecoder.decode(""), startMs);
            payload.putOpt(StringDecoder.decode(""), StringDecoder.decode(""));
            payload.putOpt(StringDecoder.decode(""), endMs);
            if (extra != null) {
                Iterator<String> keys = extra.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    payload.putOpt(key, extra.opt(key));
                }

            }
        } catch (Exception ignored) { }
        return payload;
    }

    public static CacheEntry fromJson(String rawEvent) {
        // Null or empty input returns null without attempting to parse.
        if (TextUtils.isEmpty(rawEvent)) return null;
        try {
            JSONObject jsonObject = new JSONObject(rawEvent);
            // The null fallback makes a missing id come back as null, which the isEmpty check
            // below rejects.
            String eventId = jsonObject.optString(StringDecoder.decode(""), null);
            JSONObject rawData = jsonObject.optJSONObject(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(eventId) && rawData != null) return new CacheEntry(eventId, rawData);
        } catch (Throwable ignored) { }
        // Malformed JSON, a missing id or a missing data object all end here as null rather than
        // an exception.
        return null;
    }


    public String toJson() {
        // Returns null instead of an empty object when either part is missing, so callers must
        // check the result.
        if (TextUtils.isEmpty(eventId) || data == null) return null;
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(""), eventId);
            jsonObject.put(StringDecoder.decode(""), data);
        } catch (Throwable ignored) { }
        // If a put failed, the string holds only the keys written before the failure.
        return jsonObject.toString();
    }

    @Override
    public String getId() {
        return eventId;
    }

}
