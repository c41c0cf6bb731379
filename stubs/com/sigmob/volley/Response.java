// Stand-in for the Volley fork inside the Sigmob ad SDK: Response, a parsed result or an error.
package com.sigmob.volley;

public class Response<T> {
    public final T result;
    public final Cache.Entry cacheEntry;
    public final VolleyError error;

    private Response(T result, Cache.Entry cacheEntry, VolleyError error) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = error;
    }

    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        return new Response<>(result, cacheEntry, null);
    }

    public static <T> Response<T> error(VolleyError error) {
        return new Response<>(null, null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }

    public interface Listener<T> {
        void onResponse(T response);
    }
}
