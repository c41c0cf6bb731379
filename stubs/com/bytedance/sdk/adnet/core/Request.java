// Stand-in for the Pangle ad SDK's network library (adnet): Request. build(queue) adds it to a RequestQueue, which
// runs it, parses the answer with parseNetworkResponse and delivers it (deliverResponse / the listener's
// onErrorResponse) on the main thread.
package com.bytedance.sdk.adnet.core;

import com.bytedance.sdk.adnet.request.Priority;

import java.util.HashMap;
import java.util.Map;

public abstract class Request<T> {
    public static final int GET = 0;
    public static final int POST = 1;

    private final int method;
    private final String url;
    private NetResponse.Listener<T> listener;
    private RequestRetryPolicy retryPolicy = new RequestRetryPolicy();
    private boolean shouldCache = true;
    private volatile boolean canceled;
    private volatile String ipAddrStr;

    public Request(int method, String url, NetResponse.Listener<T> listener) {
        this.method = method;
        this.url = url;
        this.listener = listener;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public String getIpAddrStr() {
        return ipAddrStr;
    }

    void setIpAddrStr(String ipAddrStr) {
        this.ipAddrStr = ipAddrStr;
    }

    public Map<String, String> getHeaders() {
        return new HashMap<>();
    }

    public byte[] getBody() {
        return null;
    }

    public byte[] getPostBody() {
        return getBody();
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    public Priority getPriority() {
        return Priority.NORMAL;
    }

    public Request<T> setRetryPolicy(RequestRetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    public RequestRetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public Request<T> setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
        return this;
    }

    public boolean shouldCache() {
        return shouldCache;
    }

    public Request<T> build(RequestQueue queue) {
        queue.add(this);
        return this;
    }

    public void cancel() {
        canceled = true;
        listener = null;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public abstract NetResponse<T> parseNetworkResponse(NetworkResponse response);

    public void deliverResponse(NetResponse<T> response) {
        NetResponse.Listener<T> l = listener;
        if (l != null) {
            l.onResponse(response);
        }
    }

    public void deliverError(NetResponse<T> response) {
        NetResponse.Listener<T> l = listener;
        if (l != null) {
            l.onErrorResponse(response);
        }
    }
}
