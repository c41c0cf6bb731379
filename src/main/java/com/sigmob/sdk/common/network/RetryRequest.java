/*
 * Wraps a raw network response as it arrives and hands it to a RetryListener, which also serves as
 * the error listener given to the superclass. The constructors clamp the caller's retry index to
 * 0..3 and feed it into a DefaultRetryPolicy, using a 10000 ms timeout unless one is given.
 * Parsing does no decoding. Delivery reads the listener under the shared lock and calls
 * onNetworkResponse, while errors are logged and then passed up to the superclass.
 */
package com.sigmob.sdk.common.network;

import com.sigmob.logger.SigmobLog;
import com.sigmob.volley.NetworkResponse;
import com.sigmob.volley.Response;
import com.sigmob.volley.VolleyError;
import com.sigmob.volley.DefaultRetryPolicy;

import java.util.Map;

import to.jp.df.download.StringDecoder;

public class RetryRequest extends BaseSigmobRequest {

    private static final int DEFAULT_RETRIES = 0;
    private final RetryListener listener;
    private static int retryCount;

    public RetryRequest(String url, int index, RetryListener listener) {
        this(url, index, 10000, listener);
    }

    public RetryRequest(String url, int index, int timeoutMs, RetryListener listener) {
        super(url, 0, listener);

        this.listener = listener;


        // 重试次数限制在 0 到 3 之间
        int retries;
        // A negative index falls back to DEFAULT_RETRIES (0), and values above 3 are capped, so
        // index 5 gives 3 retries while index 2 stays 2.
        if (index < 0) {
            retries = DEFAULT_RETRIES;
        } else {
            retries = index > 3 ? 3 : index;
        }

        b(true);

        // The clamped retries value goes into the policy alongside the caller's timeoutMs.
        a(new DefaultRetryPolicy(
                timeoutMs,
                10000,
                retries,
                0));

        a(false);


    }

    @Override
    public int getPriority() {
        return 100;
    }

    @Override
    public Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {

        // The response object itself is the result, and passing no cache entry means nothing is
        // cached from it.
        return Response.success(response, null);
    }

    @Override
    public Map getHeaders() {
        Map base = super.getHeaders();
        return base;
    }

    @Override
    public void deliverError(VolleyError error) {
        SigmobLog.e(StringDecoder.decode("") + n() + StringDecoder.decode(""));
        super.deliverError(error);
    }

    @Override
    public void deliverResponse(Object response) {
        // The cast holds because parseNetworkResponse only ever produces a NetworkResponse.
        notifyListener((NetworkResponse) response);
    }

    @Override
    public String getBodyContentType() {
        return super.getBodyContentType();
    }

    protected void notifyListener(NetworkResponse response) {

        RetryListener tempListener;

        synchronized (lock) {
            tempListener = listener;
        }

        SigmobLog.i(StringDecoder.decode("") + n() + StringDecoder.decode(""));

        // The constructor accepts a null listener, so delivery is skipped in that case instead of
        // throwing.
        if (tempListener != null) {
            tempListener.onNetworkResponse(response);
        }

    }

    @Override
    public byte[] getBody() {
        return super.getBody();
    }

    @Override
    public String getUrl() {
        return super.getUrl();
    }

    /**
     * Extending ErrorListener lets one object receive both the raw success response and the error
     * callback.
     */
    public static interface RetryListener extends Response.ErrorListener {
        void onNetworkResponse(NetworkResponse response);
    }
}
