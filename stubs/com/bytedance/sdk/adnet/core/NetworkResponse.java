// Stand-in for the Pangle ad SDK's network library (adnet): NetworkResponse, a raw HTTP answer.
package com.bytedance.sdk.adnet.core;

import com.bytedance.sdk.adnet.d.CacheHeaderParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NetworkResponse {
    public final int statusCode;
    public final byte[] data;
    public final Map<String, String> headers;
    public final List<Header> allHeaders;

    public NetworkResponse(int statusCode, byte[] data, List<Header> allHeaders) {
        this.statusCode = statusCode;
        this.data = data;
        this.allHeaders = allHeaders == null ? new ArrayList<Header>() : allHeaders;
        this.headers = CacheHeaderParser.toHeaderMap(this.allHeaders);
    }
}
