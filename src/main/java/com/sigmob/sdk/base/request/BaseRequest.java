/*
 * Base class for the SDK's HTTP requests on the volley library. It signs the URL handed to the
 * superclass while keeping the unsigned one, disables caching, uses a 10 s timeout with 2 retries,
 * and adds a language header and an Android id header. The default body is JSON built by
 * UrlUtils.mapToJson. Subclasses override the parsing and body methods to use protobuf or JSON.
 */
package com.sigmob.sdk.base.request;

import android.text.TextUtils;

import com.sigmob.sdk.common.SdkSettings;
import com.sigmob.sdk.common.network.HttpHeader;
import com.sigmob.sdk.common.network.UrlUtils;
import com.sigmob.volley.DefaultRetryPolicy;
import com.sigmob.volley.NetworkResponse;
import com.sigmob.volley.Request;
import com.sigmob.volley.Response;
import com.sigmob.volley.VolleyError;
import com.sigmob.volley.toolbox.HttpHeaderParser;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import to.jp.df.download.StringDecoder;

abstract class BaseRequest<T> extends Request<T> {
    private static final String baseTag = StringDecoder.decodeWithDFS("");
    private final String url;


    BaseRequest(String baseUrl, int method, Response.ErrorListener callback) {
        // The request is sent to the signed URL, while getOriginalUrl returns the unsigned
        // baseUrl.
        super(method, UrlUtils.signUrl(baseUrl), callback);
        this.url = baseUrl;
        setRetryPolicy(new DefaultRetryPolicy(10000, 2, 0.0f));
        setShouldCache(false);
    }

    @Override
    public Response<T> parseNetworkResponse(NetworkResponse response) {
        // Returns the raw NetworkResponse cast to T. A subclass whose T is any other type must
        // override this method.
        return Response.success((T) response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public Map<String, String> getHeaders() {
        // TreeMap keeps the headers sorted by key.
        TreeMap<String, String> headers = new TreeMap<String, String>();
        Map<String, String> map = headers;
        // The device default language is used unless SdkSettings gives a non-blank locale
        // language.
        String acceptLanguage = Locale.getDefault().getLanguage();
        String android_id = null;
        if (SdkSettings.getInstance() != null) {
            Locale locale = SdkSettings.getInstance().getLocale();
            if (!locale.getLanguage().trim().isEmpty()) {
                acceptLanguage = locale.getLanguage().trim();
            }
            android_id = SdkSettings.getInstance().getAndroidId();
        }

        if (!TextUtils.isEmpty(acceptLanguage)) {
            map.put(HttpHeader.ACCEPT_LANGUAGE.getKey(), acceptLanguage);
        }

        if (!TextUtils.isEmpty(android_id)) {
            map.put(StringDecoder.decodeWithDFS(""), android_id);
        }

        return headers;
    }

    @Override
    public VolleyError parseNetworkError(VolleyError volleyError) {
        return super.parseNetworkError(volleyError);
    }

    @Override
    public String getBodyContentType() {
        return super.getBodyContentType();
    }

    @Override
    public byte[] getBody() {

        String json = UrlUtils.mapToJson(s(), n());

        // getBytes uses the platform default charset, which is UTF-8 on Android.
        return json == null ? null : json.getBytes();
    }

    public String getOriginalUrl() {
        return this.url;
    }
}
