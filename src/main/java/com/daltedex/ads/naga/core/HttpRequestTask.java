/*
 * Callable that sends one blocking HTTP request through the shared OkHttp client and returns the
 * response body as a string. A non-null body makes it a POST with a fixed media type, and a null
 * body makes it a GET. Checked exceptions from URL parsing and I/O are rethrown unchanged through
 * sneakyThrow.
 */
package com.daltedex.ads.naga.core;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import to.jp.df.download.StringDecoder;

public class HttpRequestTask implements Callable<String> {
    public URL url;

    public String body;

    public HttpRequestTask(String url, String body) {
        try {
            this.url = new URL(url);
            this.body = body;
        } catch (MalformedURLException e) {
            // A malformed URL leaves the constructor as the original MalformedURLException, even
            // though the constructor does not declare it.
            throw sneakyThrow(e);
        }
    }

    @Override
    public String call() {
        try {
            // 开始构建请求
            Request.Builder requestBuilder = new Request.Builder().url(url);
            if (body != null) {
                MediaType mediaType = MediaType.parse(StringDecoder.decode(""));
                RequestBody requestBody = RequestBody.create(mediaType, body);
                requestBuilder.post(requestBody);
            } else {
                requestBuilder.get();
            }
            // 执行请求，返回
            return HttpClientHolder.client.newCall(requestBuilder.build())
                    .execute()
                    .body()
                    .string();
        } catch (IOException e) {
            // Network and read failures leave call() as the original IOException; any HTTP status
            // that still yields a response has its body returned, because only the body is read.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
