/*
 * Fetches a URL, decodes the body as text and parses it into a JSONObject, which is handed to
 * JsonListener. Errors are logged and passed to the base delivery, which notifies the same
 * listener through its error method.
 */
package com.sigmob.sdk.base.request;

import com.sigmob.logger.SigmobLog;
import com.sigmob.volley.DefaultRetryPolicy;
import com.sigmob.volley.NetworkResponse;
import com.sigmob.volley.ParseError;
import com.sigmob.volley.Response;
import com.sigmob.volley.VolleyError;
import com.sigmob.volley.toolbox.HttpHeaderParser;

import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

public class JsonRequest extends BaseRequest<JSONObject> {

    private static final int defaultFlag = 0;
    protected static final String jsonTag = StringDecoder.decodeWithDFS("");
    private final JsonListener callback;

    public interface JsonListener extends Response.ErrorListener {
        void onResponse(JSONObject response);
    }

    public JsonRequest(String baseUrl, JsonListener callback, int flag) {

        // The request always uses method code defaultFlag (0).
        super(baseUrl, defaultFlag, callback);

        this.callback = callback;
        setRetryPolicy(new DefaultRetryPolicy(10000, 2, 0.0f));
        setShouldCache(false);
    }

    @Override
    public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {

            // The charset comes from the Content-Type header, and jsonTag is used when the header
            // names none.
            String jsonString = new String(
                    response.data,
                    HttpHeaderParser.parseCharset(response.headers, jsonTag));


            // A body that is not a JSON object throws, and it is returned as a ParseError.
            return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Throwable e) {
            SigmobLog.e(e.getMessage());
            return Response.error(new ParseError(e));
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        SigmobLog.e(StringDecoder.decodeWithDFS("") + n() + StringDecoder.decodeWithDFS(""));
        super.deliverError(error);
    }

    @Override
    protected void deliverResponse(JSONObject response) {

        JsonListener l = null;
        // The callback is read under the lock and invoked after the lock is released, so the
        // listener never runs while holding it.
        synchronized (b_3) {
            l = callback;
        }
        SigmobLog.i(StringDecoder.decodeWithDFS("") + n() + StringDecoder.decodeWithDFS(""));
        if (l != null) {
            l.onResponse(response);
        }
    }
}
