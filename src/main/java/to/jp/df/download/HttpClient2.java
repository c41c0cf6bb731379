/*
 * Shared OkHttp wrapper that posts JSON bodies asynchronously and reports outcomes to a Callback3
 * listener. getInstance lazily builds one client with 10-second connect and read timeouts; below
 * Lollipop, an interceptor also rewrites the scheme of HTTPS requests. postJson serializes the
 * body with Gson. buildRequest adds an optional token header and the POST body. wrapCallback maps
 * network failures and HTTP responses onto the listener.
 */
package to.jp.df.download;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpClient2 {
    private static HttpClient2 instance;
    public static final MediaType JSON_TYPE = MediaType.parse(StringDecoder.decode(""));
    private OkHttpClient client;

    private HttpClient2() {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS);
        // The interceptor is added only on API levels below 21.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            builder.addInterceptor(chain -> forceHttps(chain));
        }
        client = builder.build();

    }

    /**
     * Only requests already using HTTPS are rewritten; if building the new URL throws, the
     * original request proceeds unchanged.
     */
    private static Response forceHttps(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        if (request.isHttps()) {
            try {
                final HttpUrl newUrl = request.url().newBuilder()
                        .scheme(StringDecoder.decode(""))
                        .build();
                request = request.newBuilder()
                        .url(newUrl)
                        .build();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return chain.proceed(request);
    }

    /**
     * Lazy creation without a lock; the first call builds the client and later calls reuse it.
     */
    public static HttpClient2 getInstance() {
        if (instance == null) {
            instance = new HttpClient2();
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public void postJson(String url, Object body, String token, Callback3 listener) {
        // A null or empty URL fails fast through postError without creating a request; with no
        // listener the call is simply dropped.
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.postError(new IllegalArgumentException(StringDecoder.decode("")));
            }
            return;
        }
        final String s = new Gson().toJson(body);
        // Passing null params keeps the URL exactly as given, with no query string appended.
        Request request = buildRequest(url, null, RequestBody.create(JSON_TYPE, s), token);
        client.newCall(request).enqueue(wrapCallback(listener));
    }

    private Request buildRequest(String url, Map<String, Object> param, RequestBody requestBody, String token) {
        Request.Builder builder = new Request.Builder();
        if (param != null) {
            builder.url(url.concat(buildQuery(param)));
        } else {
            builder.url(url);
        }
        // The header value is a fixed prefix followed by the token; the header is omitted when the
        // token is null or empty.
        if (!TextUtils.isEmpty(token)) {
            builder.addHeader(StringDecoder.decode(""), StringDecoder.decode("") + token);
        }
        // Without a body the builder keeps its default GET method.
        if (requestBody != null) {
            builder.post(requestBody);
        }
        return builder.build();
    }

    /**
     * Network failures go to postError; a null listener makes every result a no-op.
     */
    private Callback wrapCallback(final Callback3 listener) {
        return new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.postError(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (listener != null) {
                    int code = response.code();
                    // Only status 200 with a body reads the body text and passes it, with the
                    // code, to postFailure; a JsonSyntaxException thrown there is routed to
                    // postError. Any other status, for example 404, calls postFailure with a null
                    // body.
                    if (code == 200 && response.body() != null) {
                        // string() reads the whole body at once; an IOException from it propagates
                        // out of onResponse.
                        String s = response.body().string();
                        try {
                            listener.postFailure(code, s);
                        } catch (JsonSyntaxException e) {
                            listener.postError(e);
                        }
                    } else {
                        listener.postFailure(code, null);
                    }
                }
            }
        };
    }

    /**
     * appendParam writes each non-null entry with a leading fixed string, then the first character
     * of the result is replaced. If every value is null, the builder is empty and the replacement
     * string is simply inserted at position 0.
     */
    private String buildQuery(Map<String, Object> params) {
        StringBuilder tmp = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            appendParam(tmp, entry.getKey(), entry.getValue());
        }
        if (params.size() > 0) {
            tmp.replace(0, 1, StringDecoder.decode(""));
        }
        return tmp.toString();
    }

    private void appendParam(StringBuilder stringBuilder, String key, Object value) {
        // Entries with a null value are skipped; keys and values are appended as-is, with no URL
        // encoding.
        if (stringBuilder != null && value != null) {
            stringBuilder.append(StringDecoder.decode(""));
            stringBuilder.append(key);
            stringBuilder.append(StringDecoder.decode(""));
            stringBuilder.append(value);
        }
    }
}
