/*
 * Fetches a URL and delivers the body as a JSONObject. The response bytes are decoded with the
 * charset named in the HTTP headers, parsed, and returned with their cache headers as a success,
 * or turned into a ParseError; on delivery the listener is read under lock and invoked only if
 * non-null.
 */
package com.sigmob.sdk.common.network;

import com.sigmob.logger.SigmobLog;
import com.sigmob.volley.DefaultRetryPolicy;
import com.sigmob.volley.NetworkResponse;
import com.sigmob.volley.ParseError;
import com.sigmob.volley.Response;
import com.sigmob.volley.VolleyError;
import com.sigmob.volley.toolbox.HttpHeaderParser;

import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

public class JsonRequest extends BaseSigmobRequest<JSONObject> {

    protected static final String PROTOCOL_CHARSET = StringDecoder.decode("");
    private final JsonListener listener;
    private static final int METHOD = 0;

    public JsonRequest(final String url, final JsonListener listener, final int enableProbe) {
        super(url, METHOD, listener);
        this.listener = listener;

        // Following Volley's DefaultRetryPolicy parameters: 10000 ms initial timeout, 2 retries,
        // backoff multiplier 0, so each retry keeps the same timeout.
        a(new DefaultRetryPolicy(10000, 2, 0.0F));
        a(false);
    }

    @Override
    public Response<JSONObject> a(NetworkResponse response) {
        try {
            // PROTOCOL_CHARSET is used when the Content-Type header names no charset.
            final String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            final JSONObject json = new JSONObject(jsonString);

            return Response.success(json, HttpHeaderParser.parseCacheHeaders(response));

        } catch (Throwable ex) {
            SigmobLog.e(ex.getMessage());
            return Response.error(new ParseError(ex));
        }
    }

    @Override
    public void a(VolleyError error) {
        SigmobLog.e(StringDecoder.decode("") + n() + StringDecoder.decode(""));
        super.a(error);
    }

    @Override
    protected void a(final JSONObject response) {
        JsonListener listener;
        // The listener is copied while holding b_3 and called outside the lock.
        synchronized (b_3) {
            listener = this.listener;
        }

        SigmobLog.i(StringDecoder.decode("") + n() + StringDecoder.decode(""));
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    public interface JsonListener extends Response.ErrorListener {
        void onResponse(JSONObject response);
    }
}
