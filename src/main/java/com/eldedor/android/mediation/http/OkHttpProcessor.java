package com.eldedor.android.mediation.http;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** GET requests of the mediation, with the parameters as query parameters. */
public final class OkHttpProcessor {
    private static final OkHttpProcessor INSTANCE = new OkHttpProcessor();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    private OkHttpProcessor() {
    }

    public static OkHttpProcessor getInstance() {
        return INSTANCE;
    }

    private static Request buildGet(String url, Map<String, Object> params) {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            throw new IllegalArgumentException("bad url: " + url);
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return new Request.Builder().url(builder.build()).get().build();
    }

    public Response getSync(String url, Map<String, Object> params) throws IOException {
        return client.newCall(buildGet(url, params)).execute();
    }

    public void get(String url, Map<String, Object> params, final OkHttpCallBack callBack) {
        Request request;
        try {
            request = buildGet(url, params);
        } catch (IllegalArgumentException e) {
            if (callBack != null) {
                callBack.onError(e);
            }
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack != null) {
                    callBack.onError(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body = null;
                try (ResponseBody responseBody = response.body()) {
                    if (responseBody != null) {
                        body = responseBody.string();
                    }
                } catch (IOException e) {
                    if (callBack != null) {
                        callBack.onError(e);
                    }
                    return;
                }
                if (callBack != null) {
                    callBack.onResponse(response.code(), body);
                }
            }
        });
    }
}
