// Stand-in for the Volley fork inside the Sigmob ad SDK: Request. It carries both the readable member names and the
// fork's short ones that the first commit's requests override (a() headers, c() body, d() content type, n() url,
// a(NetworkResponse) parse, a(T) deliver, a(VolleyError) error); each readable member falls back to the short one.
package com.sigmob.volley;

import java.util.HashMap;
import java.util.Map;

public abstract class Request<T> implements Comparable<Request<T>> {
    public static final int GET = 0;
    public static final int POST = 1;

    protected final Object b_3 = new Object();
    protected final Object lock = b_3;

    private final int method;
    private final String url;
    private final Response.ErrorListener errorListener;
    private DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(2500, 1, 1f);
    private boolean shouldCache = true;
    private volatile boolean canceled;
    private int sequence;

    public Request(int method, String url, Response.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public String n() {
        return getUrl();
    }

    /** Cache key. */
    public String b() {
        return getUrl();
    }

    public Map<String, String> getHeaders() {
        return a();
    }

    public Map<String, String> a() {
        return new HashMap<>();
    }

    /** Form parameters, none by default. */
    public Map<String, String> s() {
        return null;
    }

    public byte[] getBody() {
        return c();
    }

    public byte[] c() {
        return null;
    }

    public String getBodyContentType() {
        return d();
    }

    public String d() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    public int getPriority() {
        return f();
    }

    public int f() {
        return 0;
    }

    public void setRetryPolicy(DefaultRetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    public void a(DefaultRetryPolicy retryPolicy) {
        setRetryPolicy(retryPolicy);
    }

    public DefaultRetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public void setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
    }

    public void a(boolean shouldCache) {
        setShouldCache(shouldCache);
    }

    public void b(boolean shouldCache) {
        setShouldCache(shouldCache);
    }

    public boolean shouldCache() {
        return shouldCache;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    void setSequence(int sequence) {
        this.sequence = sequence;
    }

    /** Parses a response; the fork's a(NetworkResponse) is tried first, then this one. */
    public Response<T> parseNetworkResponse(NetworkResponse response) {
        return null;
    }

    public Response<T> a(NetworkResponse response) {
        return null;
    }

    public VolleyError parseNetworkError(VolleyError error) {
        return error;
    }

    protected void deliverResponse(T response) {
        a(response);
    }

    protected void a(T response) {
    }

    public void deliverError(VolleyError error) {
        a(error);
    }

    public void a(VolleyError error) {
        Response.ErrorListener listener;
        synchronized (b_3) {
            listener = errorListener;
        }
        if (listener != null) {
            listener.onErrorResponse(error);
        }
    }

    @Override
    public int compareTo(Request<T> other) {
        int p = other.getPriority() - getPriority();
        return p != 0 ? p : sequence - other.sequence;
    }
}
