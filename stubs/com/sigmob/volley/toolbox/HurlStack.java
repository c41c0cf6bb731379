// Stand-in for the Volley fork inside the Sigmob ad SDK: HurlStack, an HttpURLConnection HTTP stack with an optional
// URL rewriter and TLS socket factory.
package com.sigmob.volley.toolbox;

import com.sigmob.volley.NetworkResponse;
import com.sigmob.volley.Request;
import com.sigmob.volley.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class HurlStack {
    private final UrlRewriter urlRewriter;
    private final SSLSocketFactory sslSocketFactory;

    public HurlStack() {
        this(null, null);
    }

    public HurlStack(UrlRewriter urlRewriter, SSLSocketFactory sslSocketFactory) {
        this.urlRewriter = urlRewriter;
        this.sslSocketFactory = sslSocketFactory;
    }

    protected void addHeaders(HttpURLConnection connection) {
    }

    public NetworkResponse executeRequest(Request<?> request) throws VolleyError {
        String url = request.getUrl();
        if (urlRewriter != null) {
            url = urlRewriter.rewriteUrl(url);
            if (url == null) {
                throw new VolleyError("URL blocked by rewriter: " + request.getUrl());
            }
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            int timeout = request.getRetryPolicy().getCurrentTimeout();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setUseCaches(false);
            if (connection instanceof HttpsURLConnection && sslSocketFactory != null) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
            }
            Map<String, String> headers = request.getHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    connection.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            addHeaders(connection);
            byte[] body = request.getBody();
            if (request.getMethod() == Request.POST || body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", request.getBodyContentType());
                try (OutputStream out = connection.getOutputStream()) {
                    if (body != null) {
                        out.write(body);
                    }
                }
            }
            int code = connection.getResponseCode();
            Map<String, String> responseHeaders = new HashMap<>();
            for (Map.Entry<String, List<String>> h : connection.getHeaderFields().entrySet()) {
                if (h.getKey() != null && !h.getValue().isEmpty()) {
                    responseHeaders.put(h.getKey(), h.getValue().get(0));
                }
            }
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    data.write(buffer, 0, n);
                }
                in.close();
            }
            NetworkResponse response = new NetworkResponse(code, data.toByteArray(), responseHeaders);
            if (code < 200 || code > 299) {
                throw new VolleyError(response);
            }
            return response;
        } catch (IOException e) {
            throw new VolleyError(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public interface UrlRewriter {
        String rewriteUrl(String originalUrl);
    }
}
