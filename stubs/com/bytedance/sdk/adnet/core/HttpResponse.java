// Stand-in for the Pangle ad SDK's network library (adnet): HttpResponse, status, headers and body stream.
package com.bytedance.sdk.adnet.core;

import java.io.InputStream;
import java.util.List;

public class HttpResponse {
    private final int statusCode;
    private final List<Header> headers;
    private final InputStream content;

    public HttpResponse(int statusCode, List<Header> headers, InputStream content) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.content = content;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public List<Header> getHeaders() {
        return headers;
    }

    public InputStream getContent() {
        return content;
    }
}
