/*
 * Base class for the SDK's Volley requests. The constructor passes the signed URL from
 * UrlUtils.signUrl to Volley, keeps the unsigned URL for getOriginalUrl, and sets a retry policy.
 * Headers from a() carry a language and, when known, the Android ID from SdkSettings. c() turns
 * s() and n() into a JSON body through UrlUtils.mapToJson. Subclasses such as
 * SdkConfigFetchRequest replace the parsing and the body building.
 */
package com.sigmob.sdk.common.network;

import android.text.TextUtils;

import com.sigmob.sdk.common.SdkSettings;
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

abstract class BaseSigmobRequest<T> extends Request<T> {

    private static final String tagPrefix = StringDecoder.decode("");
    private final String url;


    BaseSigmobRequest(String url, int method, Response.ErrorListener listener) {
        // Volley gets the signed URL, while the raw one is kept in url, so getOriginalUrl still
        // matches the exact strings that signUrl compares against.
        super(method, UrlUtils.signUrl(url), listener);
        this.url = url;
        // DefaultRetryPolicy arguments are the initial timeout (10000 ms), the maximum retries (2)
        // and the backoff multiplier (0).
        setRetryPolicy(new DefaultRetryPolicy(10000, 2, 0));
        a(false);
    }

    @Override
    public Response<T> parseNetworkResponse(NetworkResponse response) {
        // Returns the raw NetworkResponse cast to T, with cache metadata parsed from its headers;
        // subclasses that produce another type override this, as SdkConfigFetchRequest does.
        return Response.success((T) response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public Map<String, String> a() {
        Map<String, String> headers = new TreeMap<>();
        // The language starts as the device default and is replaced by the SdkSettings locale
        // language when that is non-blank after trimming.
        String language = Locale.getDefault().getLanguage();
        String androidId = null;
        if (SdkSettings.sharedInstance() != null) {
            Locale locale = SdkSettings.sharedInstance().getLocale();
            if (!locale.getLanguage().trim().isEmpty()) {
                language = locale.getLanguage().trim();
            }
            androidId = SdkSettings.sharedInstance().getAndroidId();
        }
        // If the resolved language is empty, the Accept-Language header is left out; the same
        // applies to the Android ID entry below.
        if (!TextUtils.isEmpty(language)) {
            headers.put(HttpHeader.ACCEPT_LANGUAGE.getKey(), language);
        }
        if (!TextUtils.isEmpty(androidId)) {
            headers.put(StringDecoder.decode(""), androidId);
        }
        return headers;
    }

    @Override
    public VolleyError parseNetworkError(VolleyError volleyError) {
        return super.parseNetworkError(volleyError);
    }

    @Override
    public String b() {
        return super.b();
    }

    @Override
    public byte[] c() {
        String biddingRequestAsString = UrlUtils.mapToJson(s(), n());
        // mapToJson returns null for a null or empty map, and this method then returns a null
        // body.
        if (biddingRequestAsString == null) {
            return null;
        } else {
            return biddingRequestAsString.getBytes();
        }
    }

    public String getOriginalUrl() {
        return url;
    }
}
