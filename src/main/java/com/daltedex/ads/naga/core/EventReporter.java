/*
 * Builds small JSON messages holding a start and an end time and posts each one through
 * AdConfig.postMessage, with one method each for playback, dwell and exposure and a decoded string
 * as the second argument. The put helpers print any JSONException and carry on, so a failed put
 * still sends the message without that field.
 */
package com.daltedex.ads.naga.core;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

public class EventReporter {

    public AdConfig transport;

    public EventReporter(@NonNull AdConfig transport) {
        this.transport = transport;
    }

    public void reportPlayback(long startTime, long endTime) {
        JSONObject jsonObject = new JSONObject();
        putStartTime(jsonObject, startTime);
        putEndTime(jsonObject, endTime);
        transport.postMessage(jsonObject.toString(), StringDecoder.decode(""));
    }

    public void reportDwell(long startTime, long endTime) {
        JSONObject jsonObject = new JSONObject();
        putStartTime(jsonObject, startTime);
        putEndTime(jsonObject, endTime);
        transport.postMessage(jsonObject.toString(), StringDecoder.decode(""));
    }

    public void reportExposure(long startTime, long endTime) {
        JSONObject jsonObject = new JSONObject();
        putStartTime(jsonObject, startTime);
        putEndTime(jsonObject, endTime);
        transport.postMessage(jsonObject.toString(), StringDecoder.decode(""));
    }

    public final void putStartTime(JSONObject jsonObject, long startTime) {
        String key = StringDecoder.decode("");
        try {
            jsonObject.put(key, startTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void putEndTime(JSONObject jsonObject, long endTime) {
        String key = StringDecoder.decode("");
        try {
            jsonObject.put(key, endTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
