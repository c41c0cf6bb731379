/*
 * Turns an ad server's JSON response into an AdPayload. An optional config object yields
 * config.items from its string array. Each string in the ads array is parsed by AdDataParser with
 * that config. An ad that fails to parse is left out and reported as PARSE_ERROR through
 * ReportManager, using the shared tracker session. Invalid top-level JSON is rethrown unchecked
 * from parse.
 */
package com.daltedex.ads.naga.core;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

public class ResponseParser {
    public AdSession tracker;

    public ResponseParser(AdSession tracker) {
        this.tracker = tracker;
    }

    @NonNull
    public AdPayload parse(String response) {
        try {
            AdPayload base = new AdPayload();
            JSONObject resJson = new JSONObject(response);
            JSONObject configJson = resJson.optJSONObject(StringDecoder.decode("Uh5B"));
            if (configJson != null) {
                // The config object is turned back into a string and parsed again, and only its
                // item array is read from the new object.
                String configStr = configJson.toString();
                AdConfig3 config = new AdConfig3();
                JSONArray items = new JSONObject(configStr).optJSONArray(StringDecoder.decode("UwhB"));
                if (items != null) {
                    List<String> itemList = new ArrayList<>();
                    for (int j = 0; j < items.length(); j++) {
                        itemList.add(items.getString(j));
                    }
                    config.items = itemList;
                }
                base.config = config;
            }
            JSONArray ads = resJson.optJSONArray(StringDecoder.decode("VgJG"));
            if (ads != null) {
                // base.config is null when the response had no config object, and the parser then
                // receives that null.
                AdDataParser parser = new AdDataParser(base.config);
                List<AdData2> adList = new ArrayList<>();
                for (int i = 0; i < ads.length(); i++) {
                    String json = "";
                    try {
                        json = ads.getString(i);
                        AdData2 data = parser.parse(json);
                        // index is 1-based, so the first ad gets 1.
                        data.index = i + 1;
                        adList.add(data);
                    } catch (Exception e) {
                        // For example, if the third element fails, a placeholder with index 3 and
                        // the raw text is set on the tracker before reporting. The raw text is ""
                        // if getString itself failed. The failed ad is left out of adList, so list
                        // positions and index values can differ.
                        AdData2 errorCreative = new AdData2();
                        errorCreative.index = i + 1;
                        errorCreative.rawJson = json;
                        // The tracker is shared, so its creative field holds the most recent
                        // failed ad.
                        tracker.creative = errorCreative;
                        ReportManager.getInstance().reportDetailed(102, AdErrorCode.PARSE_ERROR, tracker);
                    }
                }
                base.ads = adList;
            }
            return base;
        } catch (Throwable e) {
            // JSONException is a checked exception, and sneakyThrow lets it escape without a
            // throws clause.
            throw sneakyThrow(e);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable is thrown unchanged; the
        // return type only lets callers write throw.
        throw (T) thrown;
    }
}
