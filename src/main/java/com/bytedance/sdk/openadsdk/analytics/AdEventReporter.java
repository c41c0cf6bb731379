/*
 * Builds analytics events for an ad and queues them on the application's event manager. Most
 * public methods copy a caller's map into an inner JSON object and store it as a string under a
 * decoded key of an outer object. They then pass that outer object to sendEventWithJson, which
 * adds the ad's extra data, wraps everything with AdEvent.createEntry and queues it. Methods given
 * a null or empty map usually fall back to sendEvent, whose payload carries only the extra data.
 * reportAdEvent, reportExtraEvent and saveEventRecord also add device info and an elapsed-seconds
 * value, and the first two may forward track URLs when a click id exists.
 */
package com.bytedance.sdk.openadsdk.analytics;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.ClickIdProvider;
import com.bytedance.sdk.openadsdk.core.EventRecorder;
import com.bytedance.sdk.openadsdk.core.model.AdEventExtra;
import com.bytedance.sdk.openadsdk.core.model.AdInfo2;
import com.bytedance.sdk.openadsdk.core.stats.AdStatsManager;
import com.bytedance.sdk.openadsdk.dislike.DislikeManager;
import com.bytedance.sdk.openadsdk.utils.AppUtils;
import com.bytedance.sdk.openadsdk.utils.DeviceInfo;
import com.bytedance.sdk.openadsdk.utils.LogUtils2;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

/**
 * Has no fields and only static methods, so callers never need an instance; all shared state lives
 * behind AppContext's event manager and track-URL sender.
 */
public class AdEventReporter {

    /**
     * Queues an event with a fixed decoded label, carrying device info, the ad's flag and the
     * caller's map, then may send the ad's track URLs and write to an EventRecorder. The event is
     * built with the passed context, or AppContext's context when that is null. The click id that
     * gates the track URLs is looked up with the application context, while the final recorder
     * step looks it up with the context exactly as passed.
     */
    public static void reportAdEvent(Context context, AdInfo2 adInfo, String tag, Map<String, Object> map) {
        Context appContext;
        if (context == null) {
            appContext = AppContext.getContext();
        } else {
            appContext = context;
        }
        JSONObject json = new JSONObject();
        try {
            JSONObject extraJson = new JSONObject();
            extraJson.put(StringDecoder.decode(""), DeviceInfo.collect(appContext).toString());
            // The flag is stored as the integer 1 or 0 rather than a boolean, unlike
            // reportExtraEvent, which stores its flag as a boolean.
            extraJson.put(StringDecoder.decode(""), adInfo.isFlagSet() ? 1 : 0);
            // A null map is skipped. Map entries are written after the two fixed keys, and
            // JSONObject.put replaces existing values, so a map key equal to either decoded key
            // overwrites it.
            if (map != null) {
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    extraJson.put(entry.getKey(), entry.getValue());
                }
            }
            // The inner object goes in as a JSON string, not as a nested object, so the receiver
            // gets a text field to parse.
            json.put(StringDecoder.decode(""), extraJson.toString());
            // putOpt does nothing for a null value, so an ad without extra data simply has no such
            // field.
            json.putOpt(StringDecoder.decode(""), adInfo.getExtraData());
            // seconds elapsed since the time carried in the extra data, never negative
            double currentTimeMillis = System.currentTimeMillis() / 1000;
            // Example: if the clock reads 1000 seconds and the parsed time is 970, the stored
            // value is 30.0.
            double g = AppUtils.parseTimeSeconds(adInfo.getExtraData());
            float floatValue = Double.valueOf(currentTimeMillis - g).floatValue();
            // Writing the test as a negated comparison also catches NaN, because NaN > 0 is false,
            // so NaN is stored as 0 as well.
            if (!(floatValue > 0.0f)) {
                floatValue = 0.0f;
            }
            json.putOpt(StringDecoder.decode(""), floatValue);
        } catch (JSONException ignored) {
        }
        // Runs even if a JSONException stopped the building part-way, so a partly filled object
        // can still be queued.
        AdEvent adEvent = AdEvent.createEntry(appContext, tag, StringDecoder.decode(""), adInfo.getAdId(), json);
        AppContext.getEventManager().add(adEvent);
        // Track URLs are sent only when a non-empty click id exists; otherwise the event above is
        // the only output.
        String clickId = ClickIdProvider.getId(AppContext.getContext());
        if (!TextUtils.isEmpty(clickId)) {
            List<String> list = adInfo.getTrackUrls();
            AppContext.getTrackUrlSender().send(clickId, list, true);
        }
        // The debug line is built only when debug logging is on, which avoids string work in
        // normal runs.
        if (LogUtils2.isDebugEnabled()) {
            LogUtils2.debug(StringDecoder.decode(""), StringDecoder.decode("") + adInfo.getAdId());
        }
        // The id is fetched twice: once for the check and once to pick the recorder that receives
        // a decoded event name.
        if (!TextUtils.isEmpty(ClickIdProvider.getId(context))) {
            EventRecorder.forId(ClickIdProvider.getId(context)).record(StringDecoder.decode(""));
        }
    }

    /**
     * With a non-empty map, the entries go out as a stringified inner object through
     * sendEventWithJson. With a null or empty map, sendEvent sends only the ad's extra data. The
     * object created first is unused on the empty-map path.
     */
    public static void reportOptionalMapEvent(Context context, AdInfo2 adInfo, String tag, String label, Map<String, Object> map) {
        JSONObject json = new JSONObject();
        if (map != null && map.size() > 0) {
            try {
                JSONObject extraJson = new JSONObject();
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    extraJson.put(entry.getKey(), entry.getValue());
                }
                // Any exception while copying entries is swallowed, and the event is still sent
                // with whatever the outer object holds by then.
                json.put(StringDecoder.decode(""), extraJson.toString());
            } catch (Exception ignored) {
            }
            sendEventWithJson(context, adInfo, tag, label, json);
        } else {
            sendEvent(context, adInfo, tag, label);
        }
    }

    /**
     * Same map-or-plain choice as reportOptionalMapEvent, but the tag is a fixed decoded value and
     * the caller supplies only the label.
     */
    public static void reportLabeledMapEvent(Context context, AdInfo2 adInfo, String label, Map<String, Object> map) {
        JSONObject json = new JSONObject();
        if (map != null && map.size() > 0) {
            try {
                JSONObject extraJson = new JSONObject();
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    extraJson.put(entry.getKey(), entry.getValue());
                }
                json.put(StringDecoder.decode(""), extraJson.toString());
            } catch (Exception ignored) {
            }
            sendEventWithJson(context, adInfo, StringDecoder.decode(""), label, json);
        } else {
            sendEvent(context, adInfo, StringDecoder.decode(""), label);
        }
    }

    /**
     * Non-empty map: entries are sent as a stringified inner object. Null or empty map: the plain
     * extra-data event is sent instead.
     */
    public static void reportSlotEvent(Context context, AdInfo2 adInfo, String tag, String label, Map<String, Object> map) {
        JSONObject json = new JSONObject();
        if (map != null && map.size() > 0) {
            try {
                JSONObject extraJson = new JSONObject();
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    extraJson.put(entry.getKey(), entry.getValue());
                }
                json.put(StringDecoder.decode(""), extraJson.toString());
            } catch (Exception ignored) {
            }
            sendEventWithJson(context, adInfo, tag, label, json);
        } else {
            sendEvent(context, adInfo, tag, label);
        }
    }

    /**
     * Creates the outer object only on the non-empty-map path; the empty path goes straight to
     * sendEvent.
     */
    public static void reportTaggedMapEvent(Context context, AdInfo2 adInfo, String tag, String label, Map<String, Object> map) {
        if (map != null && map.size() > 0) {
            JSONObject json = new JSONObject();
            try {
                JSONObject extraJson = new JSONObject();
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    extraJson.put(entry.getKey(), entry.getValue());
                }
                json.put(StringDecoder.decode(""), extraJson.toString());
            } catch (Exception ignored) {
            }
            sendEventWithJson(context, adInfo, tag, label, json);
        } else {
            sendEvent(context, adInfo, tag, label);
        }
    }

    /**
     * Always sends through sendEventWithJson, even for a null map. In that case the inner field
     * holds the empty object's text "{}", so receivers always find the field.
     */
    public static void reportJsonMapEventB(Context context, AdInfo2 adInfo, String tag, String label, Map<String, Object> map) {
        JSONObject json = new JSONObject();
        JSONObject extraJson = new JSONObject();
        try {
            if (map != null) {
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    extraJson.put(entry.getKey(), entry.getValue());
                }
            }
            json.put(StringDecoder.decode(""), extraJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEventWithJson(context, adInfo, tag, label, json);
    }

    /**
     * Passes all arguments unchanged to reportSafeMapEventInner.
     */
    public static void reportDelegatedEvent(Context context, AdInfo2 adInfo, String tag, String label, Map<String, Object> map) {
        reportSafeMapEventInner(context, adInfo, tag, label, map);
    }

    /**
     * A non-empty map goes out as a stringified inner object; a null or empty map falls back to
     * the extra-data-only event.
     */
    public static void reportNamedMapEvent(Context context, AdInfo2 adInfo, String tag, String label, Map<String, Object> map) {
        if (map != null && map.size() > 0) {
            JSONObject json = new JSONObject();
            try {
                JSONObject extraJson = new JSONObject();
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    extraJson.put(entry.getKey(), entry.getValue());
                }
                json.put(StringDecoder.decode(""), extraJson.toString());
            } catch (Exception ignored) {
            }
            sendEventWithJson(context, adInfo, tag, label, json);
        } else {
            sendEvent(context, adInfo, tag, label);
        }
    }

    /**
     * Bypasses the event queue entirely and hands a named numeric value to AdStatsManager.
     */
    public static void reportLongStat(Context context, String key, long value) {
        AdStatsManager.record(context, key, value);
    }

    /**
     * Sends an event whose payload holds only the ad's extra data.
     */
    public static void reportBasicEvent(Context context, AdInfo2 adInfo, String tag, String label) {
        sendEvent(context, adInfo, tag, label);
    }

    /**
     * Same behaviour as reportBasicEvent: a plain event carrying only the ad's extra data.
     */
    public static void reportPlainEvent(Context context, AdInfo2 adInfo, String tag, String label) {
        sendEvent(context, adInfo, tag, label);
    }

    /**
     * Sends with a fixed decoded label. The given value goes into the inner object first, so a map
     * entry with the same decoded key replaces it. Throwable is caught, so even errors raised
     * while copying entries do not stop the send.
     */
    public static void reportValueMapEvent(Context context, AdInfo2 adInfo, String tag, String value, Map<String, Object> map) {
        JSONObject json = new JSONObject();
        try {
            JSONObject extraJson = new JSONObject();
            extraJson.put(StringDecoder.decode(""), value);
            if (map != null) {
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    extraJson.put(entry.getKey(), entry.getValue());
                }
            }
            json.put(StringDecoder.decode(""), extraJson.toString());
        } catch (Throwable ignored) {
        }
        sendEventWithJson(context, adInfo, tag, StringDecoder.decode(""), json);
    }

    /**
     * Unlike most methods here, it returns without sending anything when context or adInfo is
     * null. Both tag and label are fixed decoded values, and the payload's inner object holds just
     * the given number.
     */
    public static void reportLongValue(Context context, long value, AdInfo2 adInfo) {
        if (context == null || adInfo == null) {
            return;
        }
        String tag = StringDecoder.decode("");
        JSONObject json = new JSONObject();
        try {
            JSONObject extraJson = new JSONObject();
            extraJson.put(StringDecoder.decode(""), value);
            json.put(StringDecoder.decode(""), extraJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEventWithJson(context, adInfo, tag, StringDecoder.decode(""), json);
    }

    /**
     * The code sits directly on the outer object, while map entries go into the inner string. A
     * null map still yields "{}" for the inner field.
     */
    public static void reportIntMapEvent(Context context, AdInfo2 adInfo, String tag, String label, int code, Map<String, Object> map) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(""), code);
            JSONObject extraJson = new JSONObject();
            if (map != null) {
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    extraJson.put(entry.getKey(), entry.getValue());
                }
            }
            json.put(StringDecoder.decode(""), extraJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEventWithJson(context, adInfo, tag, label, json);
    }

    /**
     * Always uses the application context. A null or empty map sends the plain extra-data event
     * with a decoded label and returns early. Otherwise it builds device info plus the map's
     * entries, and sends with that same decoded label.
     */
    public static void reportEventWithParams(AdInfo2 mAdInfo2, String eventKey, Map<String, Object> paramMap) {
        Context context = AppContext.getContext();
        JSONObject data = new JSONObject();

        if (paramMap == null || paramMap.size() <= 0) {
            sendEvent(context, mAdInfo2, eventKey, StringDecoder.decode(""));
            return;
        }

        try {

            JSONObject extraData = new JSONObject();

            String key = StringDecoder.decode("");
            String device = DeviceInfo.collect(context).toString();

            extraData.put(key, device);

            // Removing the entry changes the caller's map and keeps the value out of the inner
            // object. A map that refuses removal throws an UnsupportedOperationException. The
            // catch below swallows it, so the event still goes out with an empty outer object.
            Object duration = paramMap.remove(StringDecoder.decode(""));

            for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
                extraData.put(entry.getKey(), entry.getValue());
            }

            // Only a Long is kept. Example: an Integer 5 or a missing entry is stored as 0.
            if (duration instanceof Long) {
                data.put(StringDecoder.decode(""), duration);
            } else {
                data.put(StringDecoder.decode(""), 0);
            }

            key = StringDecoder.decode("");
            data.put(key, extraData.toString());
        } catch (Exception ignored) {
        }


        // Reached whether or not the try block completed, so a partly built object can be sent.
        sendEventWithJson(context, mAdInfo2, eventKey, StringDecoder.decode(""), data);

    }

    /**
     * A non-empty map is sent as a stringified inner object; otherwise only the ad's extra data is
     * sent.
     */
    public static void reportSizedMapEvent(Context context, AdInfo2 adInfo, String tag, String label, Map<String, Object> map) {
        if (map != null && map.size() > 0) {
            JSONObject json = new JSONObject();
            try {
                JSONObject extraJson = new JSONObject();
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    extraJson.put(entry.getKey(), entry.getValue());
                }
                json.put(StringDecoder.decode(""), extraJson.toString());
            } catch (Exception ignored) {
            }
            sendEventWithJson(context, adInfo, tag, label, json);
        } else {
            sendEvent(context, adInfo, tag, label);
        }
    }

    /**
     * Same map-or-plain choice: a non-empty map is sent as an inner string, and an empty or null
     * map falls back to sendEvent.
     */
    public static void reportGroupedMapEvent(Context context, AdInfo2 adInfo, String tag, String label, Map<String, Object> map) {
        if (map != null && map.size() > 0) {
            JSONObject json = new JSONObject();
            try {
                JSONObject extraJson = new JSONObject();
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    extraJson.put(entry.getKey(), entry.getValue());
                }
                json.put(StringDecoder.decode(""), extraJson.toString());
            } catch (Exception ignored) {
            }
            sendEventWithJson(context, adInfo, tag, label, json);
        } else {
            sendEvent(context, adInfo, tag, label);
        }
    }

    /**
     * Every payload starts with one preset decoded key and value, and a map entry with that key
     * replaces it. A null or empty map sends the preset alone.
     */
    public static void reportPresetMapEvent(Context context, AdInfo2 adInfo, String tag, String label, Map<String, Object> map) {
        JSONObject json = new JSONObject();
        try {
            JSONObject extraJson = new JSONObject();
            extraJson.put(StringDecoder.decode(""), StringDecoder.decode(""));
            if (map != null && map.size() > 0) {
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    extraJson.put(entry.getKey(), entry.getValue());
                }
            }
            json.put(StringDecoder.decode(""), extraJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEventWithJson(context, adInfo, tag, label, json);
    }

    /**
     * Builds the inner object from adEventExtra's JSON plus device info, the flag and the map.
     * When adEventExtra is null, no inner field is written, but the extra data and elapsed seconds
     * are still added. A null context falls back to the application context.
     */
    public static void reportExtraEvent(Context context,
                                        String label, AdInfo2 adInfo, AdEventExtra adEventExtra, String tag, boolean flag, Map<String, Object> map) {
        if (context == null) {
            context = AppContext.getContext();
        }
        JSONObject json = new JSONObject();
        try {
            if (adEventExtra != null) {
                // Keys are added to the object that toJson returns, so map entries can replace
                // device info or the flag when their keys match.
                JSONObject extra = adEventExtra.toJson();
                extra.put(StringDecoder.decode(""), DeviceInfo.collect(context).toString());
                extra.put(StringDecoder.decode(""), flag);
                if (map != null) {
                    for (Map.Entry<String, Object> entry : map.entrySet()) {
                        extra.put(entry.getKey(), entry.getValue());
                    }
                }
                json.put(StringDecoder.decode(""), extra.toString());
            }
            json.putOpt(StringDecoder.decode(""), adInfo.getExtraData());
            // Same elapsed-seconds calculation as in reportAdEvent, including clamping negatives
            // and NaN to 0.
            double currentTimeMillis = System.currentTimeMillis() / 1000;
            double g = AppUtils.parseTimeSeconds(adInfo.getExtraData());
            float floatValue = Double.valueOf(currentTimeMillis - g).floatValue();
            if (!(floatValue > 0.0f)) {
                floatValue = 0.0f;
            }
            json.putOpt(StringDecoder.decode(""), floatValue);
        } catch (JSONException ignored) {
        }
        AppContext.getEventManager().add(AdEvent.createEntry(context, tag, label, adInfo.getAdId(), json));
        String clickId = ClickIdProvider.getId(AppContext.getContext());
        // The decoded constant is the receiver of equals, so a null label simply fails the check.
        // Only that one label triggers sending, and it uses the ad's event track URLs rather than
        // getTrackUrls.
        if (!TextUtils.isEmpty(clickId) && StringDecoder.decode("").equals(label)) {
            List<String> list = adInfo.getEventTrackUrls();
            AppContext.getTrackUrlSender().send(clickId, list, true);
        }
        if (LogUtils2.isDebugEnabled()) {
            LogUtils2.debug(StringDecoder.decode(""), label + " " + adInfo.getAdId());
        }
    }

    /**
     * Both tag and label are fixed decoded values, and the payload holds only extra data.
     */
    public static void reportDefaultEvent(Context context, AdInfo2 adInfo) {
        sendEvent(context, adInfo, StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /**
     * Same map-or-plain choice as the other map methods, written with an early return instead of
     * an else branch.
     */
    public static void reportMapEvent(Context context, AdInfo2 adInfo, String tag, String label, Map<String, Object> map) {
        JSONObject json = new JSONObject();
        if (map != null && map.size() > 0) {
            try {
                JSONObject extraJson = new JSONObject();
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    extraJson.put(entry.getKey(), entry.getValue());
                }
                json.put(StringDecoder.decode(""), extraJson.toString());
            } catch (Exception ignored) {
            }
            sendEventWithJson(context, adInfo, tag, label, json);
            return;
        }
        sendEvent(context, adInfo, tag, label);
    }

    /**
     * Catches Throwable and logs it as an error rather than dropping it silently. The send happens
     * either way, and a null map yields "{}".
     */
    public static void reportSafeMapEvent(Context context, AdInfo2 adInfo, String tag, String label, Map<String, Object> map) {
        JSONObject extraJson = new JSONObject();
        JSONObject json = new JSONObject();
        try {
            if (map != null) {
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    extraJson.put(entry.getKey(), entry.getValue());
                }
            }
            json.put(StringDecoder.decode(""), extraJson.toString());
        } catch (Throwable e) {
            LogUtils2.error(e.toString());
        }
        sendEventWithJson(context, adInfo, tag, label, json);
    }

    /**
     * Always sends, swallowing any Exception raised while building; a null map gives an inner
     * "{}".
     */
    public static void reportExceptionSafeMap(Context context, AdInfo2 adInfo, String tag, String label, Map<String, Object> map) {
        JSONObject json = new JSONObject();
        try {
            JSONObject extraJson = new JSONObject();
            if (map != null) {
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    extraJson.put(entry.getKey(), entry.getValue());
                }
            }
            json.put(StringDecoder.decode(""), extraJson.toString());
        } catch (Exception ignored) {
        }
        sendEventWithJson(context, adInfo, tag, label, json);
    }

    /**
     * Sends the plain extra-data event with a fixed decoded label.
     */
    public static void reportTagOnly(Context context, AdInfo2 adInfo, String tag) {
        sendEvent(context, adInfo, tag, StringDecoder.decode(""));
    }

    /**
     * Queues directly with a decoded label and only the extra data, without the debug logging that
     * sendEvent does. A null context falls back to the application context.
     */
    public static void reportSimpleEvent(Context context, AdInfo2 adInfo, String tag, Map<String, Object> adData) {
        if (context == null) {
            context = AppContext.getContext();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt(StringDecoder.decode(""), adInfo.getExtraData());
        } catch (Exception ignored) {
        }
        AdEvent adEvent = AdEvent.createEntry(context, tag, StringDecoder.decode(""), adInfo.getAdId(), jsonObject);
        AppContext.getEventManager().add(adEvent);
    }

    /**
     * Fills in the caller's JSON object in place and then queues a timed entry that is not tied to
     * an AdInfo. It parses an existing string field as the inner object (or starts an empty one),
     * adds device info and writes it back as a string. It also stores the event name, and for one
     * decoded paramStr it adds elapsed seconds. A null json skips all of this and is passed on as
     * null.
     */
    public static void saveEventRecord(String tag, String event, String paramStr, long value, long extraValue, JSONObject json) {
        double currentTimeMillis;
        if (json != null) {
            JSONObject extraJson = new JSONObject();
            try {
                String string = json.optString(StringDecoder.decode(""), null);
                if (string != null) {
                    // Malformed text makes the JSONObject constructor throw JSONException. The
                    // catch ends the enrichment, and the entry is still queued with json as it
                    // stood.
                    extraJson = new JSONObject(string);
                }
                extraJson.put(StringDecoder.decode(""), DeviceInfo.collect(AppContext.getContext()).toString());
                json.put(StringDecoder.decode(""), extraJson.toString());
                json.put(StringDecoder.decode(""), event);
                // With the constant as the receiver, a null paramStr just skips the elapsed-time
                // step.
                if (StringDecoder.decode("").equals(paramStr)) {
                    String optString = json.optString(StringDecoder.decode(""));
                    currentTimeMillis = System.currentTimeMillis() / 1000;
                    // Here the start time comes from a field of json itself, not from an AdInfo.
                    // Negative or NaN differences are clamped to 0 as elsewhere.
                    double g = AppUtils.parseTimeSeconds(optString);
                    float floatValue = Double.valueOf(currentTimeMillis - g).floatValue();
                    if (!(floatValue > 0.0f)) {
                        floatValue = 0.0f;
                    }
                    json.putOpt(StringDecoder.decode(""), floatValue);
                }
            } catch (JSONException ignored) {
            }
        }
        // Both numbers are passed straight to the timed entry and are not written into the JSON.
        AdEvent entry = AdEvent.createTimedEntry(tag, event, paramStr, value, extraValue, json);
        AppContext.getEventManager().add(entry);
        if (LogUtils2.isDebugEnabled()) {
            LogUtils2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }

    /**
     * Always sends, with the map's entries or "{}" as the inner string. A JSONException is printed
     * and the send still happens.
     */
    public static void reportTraceMapEvent(Context context, AdInfo2 adInfo, String tag, String label, Map<String, Object> map) {
        JSONObject json = new JSONObject();
        try {
            JSONObject extraJson = new JSONObject();
            if (map != null) {
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    extraJson.put(entry.getKey(), entry.getValue());
                }
            }
            json.put(StringDecoder.decode(""), extraJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEventWithJson(context, adInfo, tag, label, json);
    }

    /**
     * The long value and the code go on the outer object, and the map goes into the inner string.
     */
    public static void reportLongIntEvent(Context context, AdInfo2 adInfo, String tag, String label, long value, int code, Map<String, Object> map) {
        JSONObject json = new JSONObject();
        JSONObject extraJson = new JSONObject();
        try {
            json.put(StringDecoder.decode(""), value);
            json.put(StringDecoder.decode(""), code);
            if (map != null) {
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    extraJson.put(entry.getKey(), entry.getValue());
                }
            }
            json.put(StringDecoder.decode(""), extraJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEventWithJson(context, adInfo, tag, label, json);
    }

    /**
     * Hands the chosen filter words to DislikeManager instead of the event queue. adInfo must be
     * non-null because its id is read for the debug line.
     */
    public static void addFilterWords(@NonNull AdInfo2 adInfo, List<FilterWord> list) {
        DislikeManager.getInstance().report(adInfo, list);
        if (LogUtils2.isDebugEnabled()) {
            LogUtils2.debug(StringDecoder.decode(""), StringDecoder.decode("") + adInfo.getAdId());
        }
    }

    /**
     * A non-null json is stringified into a fresh wrapper, so the extra data added later goes into
     * the wrapper and the caller's object stays unchanged. A null json falls back to the plain
     * event.
     */
    public static void reportJsonEvent(Context context, AdInfo2 adInfo, String tag, String label, JSONObject json) {
        if (json != null) {
            JSONObject wrapper = new JSONObject();
            try {
                wrapper.put(StringDecoder.decode(""), json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendEventWithJson(context, adInfo, tag, label, wrapper);
        } else {
            sendEvent(context, adInfo, tag, label);
        }
    }

    /**
     * Always sends; a null map yields "{}" for the inner field, and a JSONException is only
     * printed.
     */
    public static void reportJsonMapEvent(Context context, AdInfo2 adInfo, String tag, String label, Map<String, Object> map) {
        JSONObject json = new JSONObject();
        JSONObject extraJson = new JSONObject();
        try {
            if (map != null) {
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    extraJson.put(entry.getKey(), entry.getValue());
                }
            }
            json.put(StringDecoder.decode(""), extraJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEventWithJson(context, adInfo, tag, label, json);
    }

    /**
     * The caller's own object is sent, so sendEventWithJson's extra-data field is added to it in
     * place. A null json is replaced by an empty object.
     */
    public static void reportJsonEventOrEmpty(Context context, AdInfo2 adInfo, String tag, String label, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        sendEventWithJson(context, adInfo, tag, label, json);
    }

    /**
     * Shared fallback for the empty-map paths. It reads adInfo without a null check, so callers
     * must pass a non-null ad.
     */
    private static void sendEvent(Context context, AdInfo2 adInfo, String tag, String label) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt(StringDecoder.decode(""), adInfo.getExtraData());
        } catch (JSONException ignored) {
        }
        AdEvent adEvent = AdEvent.createEntry(context, tag, label, adInfo.getAdId(), jsonObject);
        AppContext.getEventManager().add(adEvent);
        if (LogUtils2.isDebugEnabled()) {
            LogUtils2.debug(StringDecoder.decode(""), StringDecoder.decode("") + tag + StringDecoder.decode("") + label + " " + adInfo.getAdId());
        }
    }

    /**
     * Shared sender for every payload-carrying method. A null adInfo makes it return silently, so
     * nothing is queued. It writes the extra data into the given object itself, while a null json
     * skips that step and reaches createEntry as null.
     */
    private static void sendEventWithJson(Context context, AdInfo2 adInfo, String tag, String label, JSONObject json) {
        if (adInfo == null) {
            return;
        }
        if (json != null) {
            try {
                json.putOpt(StringDecoder.decode(""), adInfo.getExtraData());
            } catch (JSONException ignored) {
            }
        }
        AdEvent adEvent = AdEvent.createEntry(context, tag, label, adInfo.getAdId(), json);
        AppContext.getEventManager().add(adEvent);
        if (LogUtils2.isDebugEnabled()) {
            LogUtils2.debug(StringDecoder.decode(""), StringDecoder.decode("") + tag + StringDecoder.decode("") + label + " " + adInfo.getAdId());
        }
    }

    /**
     * Code and message sit on the outer object. A null map leaves out the inner field entirely,
     * unlike the methods that write "{}".
     */
    public static void reportIntStrEvent(Context context, AdInfo2 adInfo, String tag, String label, int code, String message, Map<String, Object> map) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(""), code);
            json.put(StringDecoder.decode(""), message);
            if (map != null) {
                JSONObject extraJson = new JSONObject();
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    extraJson.put(entry.getKey(), entry.getValue());
                }
                json.put(StringDecoder.decode(""), extraJson.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEventWithJson(context, adInfo, tag, label, json);
    }

    public static void reportNothing(AdInfo2 adInfo) {
    }

    /**
     * A non-empty map is sent as an inner string; a null or empty map sends only the ad's extra
     * data.
     */
    public static void reportPairEvent(Context context, AdInfo2 adInfo, String tag, String label, Map<String, Object> map) {
        JSONObject json = new JSONObject();
        if (map != null && map.size() > 0) {
            try {
                JSONObject extraJson = new JSONObject();
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    extraJson.put(entry.getKey(), entry.getValue());
                }
                json.put(StringDecoder.decode(""), extraJson.toString());
            } catch (Exception ignored) {
            }
            sendEventWithJson(context, adInfo, tag, label, json);
        } else {
            sendEvent(context, adInfo, tag, label);
        }
    }

    /**
     * Target of reportDelegatedEvent. It behaves like reportSafeMapEvent: any Throwable is logged
     * as an error, the event is always sent, and a null map gives "{}".
     */
    public static void reportSafeMapEventInner(Context context, AdInfo2 adInfo, String tag, String label, Map<String, Object> map) {
        JSONObject extraJson = new JSONObject();
        JSONObject json = new JSONObject();
        try {
            if (map != null) {
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    extraJson.put(entry.getKey(), entry.getValue());
                }
            }
            json.put(StringDecoder.decode(""), extraJson.toString());
        } catch (Throwable e) {
            LogUtils2.error(e.toString());
        }
        sendEventWithJson(context, adInfo, tag, label, json);
    }

    /**
     * Same steps as reportSafeMapEvent: it logs any Throwable, always sends, and writes "{}" for a
     * null map.
     */
    public static void reportSafeMapEventAlt(Context context, AdInfo2 adInfo, String tag, String label, Map<String, Object> map) {
        JSONObject extraJson = new JSONObject();
        JSONObject json = new JSONObject();
        try {
            if (map != null) {
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    extraJson.put(entry.getKey(), entry.getValue());
                }
            }
            json.put(StringDecoder.decode(""), extraJson.toString());
        } catch (Throwable e) {
            LogUtils2.error(e.toString());
        }
        sendEventWithJson(context, adInfo, tag, label, json);
    }

    /**
     * Uses the application context and queues directly, without the debug log. label must be
     * non-null because equals is called on it. The value is stored under one of two decoded keys,
     * depending on which decoded label matches; for any other label the value is dropped and only
     * device info is sent.
     */
    public static void reportTimedEvent(AdInfo2 adInfo, String tag, String label, long value) {
        JSONObject json = new JSONObject();
        try {
            JSONObject extraJson = new JSONObject();
            extraJson.put(StringDecoder.decode(""), DeviceInfo.collect(AppContext.getContext()).toString());
            if (label.equals(StringDecoder.decode(""))) {
                extraJson.put(StringDecoder.decode(""), value);
            } else if (label.equals(StringDecoder.decode(""))) {
                extraJson.put(StringDecoder.decode(""), value);
            }
            json.put(StringDecoder.decode(""), extraJson.toString());
            json.putOpt(StringDecoder.decode(""), adInfo.getExtraData());
        } catch (JSONException ignored) {
        }
        AdEvent adEvent = AdEvent.createEntry(AppContext.getContext(), tag, label, adInfo.getAdId(), json);
        AppContext.getEventManager().add(adEvent);
    }
}
