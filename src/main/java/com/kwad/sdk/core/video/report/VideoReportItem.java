/*
 * Holds one video play event report. The constructor stamps a random UUID report id, the current
 * wall-clock time, and the device id and elapsed time from ReportHelper, then stores the caller's
 * event type and extra data. toJson and fromJson layer these five fields on top of the base
 * ReportItem's JSON, so an item can be written out and restored. toString renders all six values,
 * the report id included, for logging.
 */
package com.kwad.sdk.core.video.report;

import androidx.annotation.Nullable;

import com.kwad.sdk.core.JsonSerializable;
import com.kwad.sdk.core.log.AdLogger;
import com.kwad.sdk.core.report.ReportHelper;
import com.kwad.sdk.core.report.ReportItem;
import com.kwad.sdk.util.JsonUtils;

import java.util.UUID;

import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

public class VideoReportItem extends ReportItem implements JsonSerializable {
    private long startTime;
    private String deviceId;
    private long elapsedTime;
    private String eventType;
    private String extraData;

    public VideoReportItem(String eventType, String extraData){
        // reportId is a base-class field; a fresh random UUID keeps two items for the same event
        // type and data distinct.
        reportId = UUID.randomUUID().toString();
        startTime = System.currentTimeMillis();
        deviceId = ReportHelper.getDeviceId();
        elapsedTime = ReportHelper.getElapsedTime();
        this.eventType = eventType;
        this.extraData = extraData;
    }

    @Override
    public void fromJson(@Nullable JSONObject json) {
        super.fromJson(json);
        // A null object leaves this class's fields at their current values.
        if(json == null){
            return;
        }

        try {
            // Numeric fields use optLong, so a missing key resets them to 0. The string fields are
            // overwritten only when their key is present, so an absent key keeps the constructor
            // value.
            startTime = json.optLong(StringDecoder.decode(""));
            if (json.has(StringDecoder.decode(""))) {
                deviceId = json.optString(StringDecoder.decode(""));
            }
            elapsedTime = json.optLong(StringDecoder.decode(""));
            if (json.has(StringDecoder.decode(""))) {
                eventType = json.optString(StringDecoder.decode(""));
            }
            if (json.has(StringDecoder.decode(""))) {
                extraData = json.optString(StringDecoder.decode(""));
            }
        } catch (Exception e) {
            AdLogger.printException(e);
        }
    }

    @Override
    public JSONObject toJson() {
        // Starts from the base object so the base fields travel with this item's five fields in
        // one JSON object.
        JSONObject object = super.toJson();
        JsonUtils.put(object, StringDecoder.decode(""), startTime);
        JsonUtils.put(object, StringDecoder.decode(""), deviceId);
        JsonUtils.put(object, StringDecoder.decode(""), elapsedTime);
        JsonUtils.put(object, StringDecoder.decode(""), eventType);
        JsonUtils.put(object, StringDecoder.decode(""), extraData);
        return object;
    }

    @Override
    public String toString() {
        return StringDecoder.decode("") +
                reportId + '\'' +
                StringDecoder.decode("") + startTime +
                StringDecoder.decode("") + deviceId + '\'' +
                StringDecoder.decode("") + elapsedTime +
                StringDecoder.decode("") + eventType + '\'' +
                StringDecoder.decode("") + extraData + '\'' +
                '}';
    }


}
