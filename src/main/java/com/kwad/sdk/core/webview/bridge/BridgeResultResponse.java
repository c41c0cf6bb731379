/*
 * Wraps a handler's successful result for return to the page, pairing a result field fixed at 1
 * with the handler's data object.
 */
package com.kwad.sdk.core.webview.bridge;

import com.kwad.sdk.core.JsonSerializable;
import com.kwad.sdk.util.JsonUtils;

import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

public class BridgeResultResponse implements JsonSerializable {
    public final int result;
    public final JsonSerializable data;

    public BridgeResultResponse(JsonSerializable data) {
        // Always 1 here; failed calls are answered with BridgeErrorResponse instead.
        this.result = 1;
        this.data = data;
    }

    @Override
    public JSONObject toJson() {
        final JSONObject json = new JSONObject();
        JsonUtils.put(json, StringDecoder.decode(""), result);
        // data can be null, since DownloadHandler and PostCallbackHandler pass null to onSuccess.
        JsonUtils.put(json, StringDecoder.decode(""), data);
        return json;
    }
}
