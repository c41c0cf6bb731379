// Stand-in for the Pangle ad SDK's network library (adnet): RequestQueue. It runs added requests on worker threads
// over HttpURLConnection, tells the adnet callback (AdNet.getCallback(), e.g. DnsManager) about each answer or
// failure, and delivers the parsed result on the main thread.
package com.bytedance.sdk.adnet.core;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.adnet.AdNet;
import com.bytedance.sdk.adnet.config.Callback2;
import com.bytedance.sdk.adnet.err.AdNetException;
import com.bytedance.sdk.adnet.err.VAdError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    private final ExecutorService executor;
    private final Handler main = new Handler(Looper.getMainLooper());

    public RequestQueue(int threads) {
        executor = Executors.newFixedThreadPool(Math.max(1, threads));
    }

    public <T> Request<T> add(Request<T> request) {
        executor.execute(() -> run(request));
        return request;
    }

    public void stop() {
        executor.shutdownNow();
    }

    private <T> void run(Request<T> request) {
        if (request.isCanceled()) {
            return;
        }
        NetResponse<T> response;
        Callback2 callback = AdNet.getCallback();
        try {
            NetworkResponse raw = perform(request);
            response = request.parseNetworkResponse(raw);
            if (callback != null) {
                callback.onResponse(request, response);
            }
        } catch (VAdError e) {
            response = NetResponse.error(e);
            if (callback != null) {
                callback.onError(request, e);
            }
        }
        final NetResponse<T> result = response;
        main.post(() -> {
            if (request.isCanceled()) {
                return;
            }
            if (result != null && result.isSuccess()) {
                request.deliverResponse(result);
            } else {
                request.deliverError(result);
            }
        });
    }

    static NetworkResponse perform(Request<?> request) throws VAdError {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(request.getUrl());
            try {
                request.setIpAddrStr(InetAddress.getByName(url.getHost()).getHostAddress());
            } catch (IOException ignored) {
            }
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(request.getRetryPolicy().getTimeout());
            connection.setReadTimeout(request.getRetryPolicy().getTimeout());
            for (Map.Entry<String, String> h : request.getHeaders().entrySet()) {
                connection.setRequestProperty(h.getKey(), h.getValue());
            }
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
            List<Header> headers = new ArrayList<>();
            for (Map.Entry<String, List<String>> h : connection.getHeaderFields().entrySet()) {
                if (h.getKey() != null) {
                    for (String v : h.getValue()) {
                        headers.add(new Header(h.getKey(), v));
                    }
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
            NetworkResponse response = new NetworkResponse(code, data.toByteArray(), headers);
            if (code < 200 || code > 299) {
                throw new VAdError(response);
            }
            return response;
        } catch (IOException e) {
            throw new AdNetException(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
