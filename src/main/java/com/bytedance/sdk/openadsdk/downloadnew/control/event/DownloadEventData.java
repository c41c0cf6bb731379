/*
 * A mutable holder for an event tag, a label, extra JSON and an AdInfo2 that converts to and from
 * JSONObject. Each setter returns this, so create() can be chained, as fromJson does. toJson
 * always writes the tag and label and adds the extra JSON and ad info only when they are non-null.
 * fromJson reads the same fields back and rebuilds the ad through AdInfoParser.
 */
package com.bytedance.sdk.openadsdk.downloadnew.control.event;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.core.AdInfoParser;
import com.bytedance.sdk.openadsdk.core.model.AdInfo2;

import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

public class DownloadEventData {
    public String eventTag;
    public String eventLabel;
    public JSONObject extraJson;
    public AdInfo2 adInfo;

    public static DownloadEventData create() {
        return new DownloadEventData();
    }

    public static DownloadEventData fromJson(JSONObject json) {
        // Null input gives null, but any non-null object gives an instance, even when every key is
        // missing.
        if (json == null) return null;
        String tag = null;
        String label = null;
        JSONObject extra = null;
        AdInfo2 info = null;
        // Values read before a failure are kept; the rest stay null.
        try {
            // A null fallback keeps absent keys as null instead of the empty string that optString
            // returns by default.
            tag = json.optString(StringDecoder.decode(""), null);
            label = json.optString(StringDecoder.decode(""), null);
            extra = json.optJSONObject(StringDecoder.decode(""));
            info = AdInfoParser.parse(json.optJSONObject(StringDecoder.decode("")));
        } catch (Exception e) {
        }
        return create().setEventTag(tag)
                .setEventLabel(label)
                .setExtraJson(extra)
                .setAdInfo(info);
    }

    public DownloadEventData setAdInfo(AdInfo2 adInfo) {
        this.adInfo = adInfo;
        return this;
    }

    public DownloadEventData setEventTag(String eventTag) {
        this.eventTag = eventTag;
        return this;
    }

    public DownloadEventData setEventLabel(String eventLabel) {
        this.eventLabel = eventLabel;
        return this;
    }

    public DownloadEventData setExtraJson(JSONObject extraJson) {
        this.extraJson = extraJson;
        return this;
    }

    @NonNull
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(""), eventTag);
            json.put(StringDecoder.decode(""), eventLabel);
            if (extraJson != null) {
                json.put(StringDecoder.decode(""), extraJson);
            }
            if (adInfo != null) {
                json.put(StringDecoder.decode(""), adInfo.toJson());
            }
        } catch (Exception ignored) {
        }
        return json;
    }
}
