// Stand-in for the Pangle ad SDK's network library (adnet): NetResponse, a parsed result or an error, with the
// status code and headers of the answer.
package com.bytedance.sdk.adnet.core;

import com.bytedance.sdk.adnet.err.VAdError;
import com.bytedance.sdk.adnet.face.cache.CacheEntry;

import java.util.Map;

public class NetResponse<T> {
    public final T result;
    public final CacheEntry cacheEntry;
    public final VAdError error;
    public long errorCode;
    public long statusCode;

    private NetResponse(T result, CacheEntry cacheEntry, VAdError error) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = error;
        if (cacheEntry != null) {
            statusCode = cacheEntry.statusCode;
        } else if (error != null && error.networkResponse != null) {
            statusCode = error.networkResponse.statusCode;
            errorCode = error.networkResponse.statusCode;
        } else if (error != null) {
            errorCode = -1;
        }
    }

    public static <T> NetResponse<T> success(T result, CacheEntry cacheEntry) {
        return new NetResponse<>(result, cacheEntry, null);
    }

    public static <T> NetResponse<T> error(VAdError error) {
        return new NetResponse<>(null, null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }

    public String getHeader(String name, String defaultValue) {
        Map<String, String> headers = cacheEntry == null ? null : cacheEntry.responseHeaders;
        String value = headers == null || name == null ? null : headers.get(name);
        return value != null ? value : defaultValue;
    }

    public interface Listener<T> {
        void onResponse(NetResponse<T> response);

        default void onErrorResponse(NetResponse<T> response) {
        }
    }
}
