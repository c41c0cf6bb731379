/*
 * Request that returns the reply body as text, decoded with a charset chosen from the headers; an
 * optional JSON object is sent in its string form.
 */
package com.bytedance.sdk.adnet.request;

import androidx.annotation.Nullable;

import com.bytedance.sdk.adnet.core.NetResponse;
import com.bytedance.sdk.adnet.core.NetworkResponse;
import com.bytedance.sdk.adnet.err.ParseError;
import com.bytedance.sdk.adnet.d.CacheHeaderParser;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

public class StringRequest extends BaseBodyRequest<String> {

    public StringRequest(int method, String url, @Nullable JSONObject jsonRequest,
                         @Nullable NetResponse.Listener<String> listener) {
        super(method, url, ((jsonRequest == null) ? null : jsonRequest.toString()), listener);
    }

    public StringRequest(int method, String url, @Nullable NetResponse.Listener<String> listener) {
        // No body is sent.
        this(method, url, null, listener);
    }

    @Override
    public NetResponse<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data,
                    CacheHeaderParser.getCharset(response.headers,
                            StringDecoder.decode("")));
        } catch (UnsupportedEncodingException e) {
            // Only an unsupported charset fails; otherwise any bytes decode, and cache data comes
            // from the headers.
            return NetResponse.error(new ParseError(e));
        }
        return NetResponse.success(parsed, CacheHeaderParser.parseCacheEntry(response));
    }
}
