// Stand-in for the Volley fork inside the Sigmob ad SDK: NetworkResponse, the raw HTTP answer (a = status code).
package com.sigmob.volley;

import java.util.Collections;
import java.util.Map;

public class NetworkResponse {
    public final int a;
    public final int statusCode;
    public final byte[] data;
    public final Map<String, String> headers;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers) {
        this.a = statusCode;
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers == null ? Collections.<String, String>emptyMap() : headers;
    }
}
