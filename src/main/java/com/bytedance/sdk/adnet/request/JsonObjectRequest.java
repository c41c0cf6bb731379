/*
 * Request whose body is JSON text and whose reply is parsed into a JSONObject, with cache data
 * taken from the reply headers.
 */
package com.bytedance.sdk.adnet.request;

import androidx.annotation.Nullable;

import com.bytedance.sdk.adnet.core.NetResponse;
import com.bytedance.sdk.adnet.core.NetworkResponse;
import com.bytedance.sdk.adnet.err.ParseError;
import com.bytedance.sdk.adnet.d.CacheHeaderParser;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

public class JsonObjectRequest extends BaseBodyRequest<JSONObject> {

    public JsonObjectRequest(int method, String url, @Nullable JSONObject jsonRequest,
                             @Nullable NetResponse.Listener<JSONObject> listener) {
        // Serializes the object once here; a null object means no body.
        this(method, url, (jsonRequest == null) ? null : jsonRequest.toString(), listener);
    }

    public JsonObjectRequest(int method, String url, @Nullable String jsonRequest,
                             @Nullable NetResponse.Listener<JSONObject> listener) {
        super(method, url, jsonRequest, listener);
    }

    @Override
    public NetResponse<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // CacheHeaderParser chooses the charset from the response headers and the given
            // default.
            String jsonString =
                    new String(response.data,
                            CacheHeaderParser.getCharset(response.headers,
                                    StringDecoder.decode("")));
            return NetResponse.success(new JSONObject(jsonString),
                    CacheHeaderParser.parseCacheEntry(response));
        } catch (UnsupportedEncodingException e) {
            return NetResponse.error(new ParseError(e));
        } catch (JSONException je) {
            // A reply that is not a JSON object, such as an array or empty text, throws here and
            // is returned as an error response.
            return NetResponse.error(new ParseError(je));
        }
    }
}
