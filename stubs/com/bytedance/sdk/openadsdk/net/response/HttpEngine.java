// Stand-in for the Pangle ad SDK's HttpEngine: runs an HttpRequest2 over HttpURLConnection and answers with the
// first commit's HttpResponseAdapter (the body stream stays open for the caller).
package com.bytedance.sdk.openadsdk.net.response;

import com.bytedance.sdk.adnet.core.Header;
import com.bytedance.sdk.adnet.core.HttpResponse;
import com.bytedance.sdk.adnet.err.AdNetException;
import com.bytedance.sdk.adnet.err.VAdError;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HttpEngine {
    public BaseResponse execute(HttpRequest2 request) throws IOException, VAdError {
        HttpURLConnection connection;
        try {
            connection = (HttpURLConnection) new URL(request.url).openConnection();
        } catch (IOException e) {
            throw new AdNetException(e);
        }
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        if (request.method == 4) {
            connection.setRequestMethod("HEAD");
        }
        if (request.headers != null) {
            for (Map.Entry<String, String> h : request.headers.entrySet()) {
                if (h.getKey() != null && !h.getKey().isEmpty()) {
                    connection.setRequestProperty(h.getKey(), h.getValue());
                }
            }
        }
        int code = connection.getResponseCode();
        List<Header> headers = new ArrayList<>();
        for (Map.Entry<String, List<String>> h : connection.getHeaderFields().entrySet()) {
            if (h.getKey() != null) {
                for (String v : h.getValue()) {
                    headers.add(new Header(h.getKey(), v));
                }
            }
        }
        InputStream content = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
        return new HttpResponseAdapter(new HttpResponse(code, headers, content), request);
    }
}
