/*
 * Serializes a bridge error into a JSON object holding an integer code and a message; JsBridge
 * sends it to the page's callback when a handler calls onError.
 */
package com.kwad.sdk.core.webview.bridge;

import com.kwad.sdk.core.JsonSerializable;
import com.kwad.sdk.util.JsonUtils;

import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

public class BridgeErrorResponse implements JsonSerializable {
    private final int code;
    private final String message;

    public BridgeErrorResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public JSONObject toJson() {
        final JSONObject json = new JSONObject();
        // The code goes in as an int. Both values are fixed in the constructor, so every call
        // yields the same object.
        JsonUtils.put(json, StringDecoder.decode("RQNGTFVG"), code);
        JsonUtils.put(json, StringDecoder.decode("UhRHVkttCBFW"), message);
        return json;
    }
}
