/*
 * Holds one call from page JavaScript: the handler method name, the raw params string and the name
 * of the JS function to answer. fromJson fills the three fields from the incoming object, and
 * toJson writes them back under the same keys.
 */
package com.kwad.sdk.core.webview.bridge;

import androidx.annotation.Nullable;

import com.kwad.sdk.core.JsonSerializable;
import com.kwad.sdk.util.JsonUtils;

import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

public class BridgeRequest implements JsonSerializable {
    public String method;
    public String params;
    public String callbackName;

    /**
     * A null object leaves all three fields unchanged.
     */
    public void fromJson(@Nullable JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // optString yields an empty string for a missing key, so a request without a method finds
        // no handler in JsBridge, which rejects empty names, and goes to the default handler.
        method = jsonObject.optString(StringDecoder.decode(""));
        params = jsonObject.optString(StringDecoder.decode(""));
        callbackName = jsonObject.optString(StringDecoder.decode(""));
    }

    @Override
    public JSONObject toJson() {
        final JSONObject json = new JSONObject();
        JsonUtils.put(json, StringDecoder.decode(""), method);
        JsonUtils.put(json, StringDecoder.decode(""), params);
        JsonUtils.put(json, StringDecoder.decode(""), callbackName);
        return json;
    }
}
