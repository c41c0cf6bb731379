// Stand-in for the Volley fork inside the Sigmob ad SDK: HttpHeaderParser (charset from Content-Type, and a cache
// entry holding the response's data and headers).
package com.sigmob.volley.toolbox;

import com.sigmob.volley.Cache;
import com.sigmob.volley.NetworkResponse;

import java.util.Map;

public class HttpHeaderParser {
    public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.responseHeaders = response.headers;
        if (response.headers != null) {
            entry.etag = response.headers.get("ETag");
        }
        return entry;
    }

    public static String parseCharset(Map<String, String> headers, String defaultCharset) {
        String contentType = headers == null ? null : headers.get("Content-Type");
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                String[] pair = param.trim().split("=");
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    return pair[1];
                }
            }
        }
        return defaultCharset;
    }
}
