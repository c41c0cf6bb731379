/*
 * Sends a protobuf SdkConfigRequest and decodes the reply as an SdkConfigResponse for the
 * listener. The request fields are filled from SdkSettings device data each time the body is
 * built. The same listener receives failures, because it also extends ErrorListener.
 */
package com.sigmob.sdk.common.network;

import android.text.TextUtils;

import com.sigmob.logger.SigmobLog;
import com.sigmob.sdk.common.SdkSettings;
import com.sigmob.sdk.common.models.ModelBuilderCreator;
import com.sigmob.sdk.common.models.ssp.pb.SdkConfigRequest;
import com.sigmob.sdk.common.models.ssp.pb.SdkConfigResponse;
import com.sigmob.volley.DefaultRetryPolicy;
import com.sigmob.volley.NetworkResponse;
import com.sigmob.volley.ParseError;
import com.sigmob.volley.Response;
import com.sigmob.volley.toolbox.HttpHeaderParser;

import to.jp.df.download.StringDecoder;

public class SdkConfigFetchRequest extends BaseSigmobRequest<SdkConfigResponse> {

    private final SdkConfigListener listener;
    private final SdkConfigRequest.Builder requestBuilder;

    public interface SdkConfigListener extends Response.ErrorListener {
        void onResponse(SdkConfigResponse res);
    }

    public SdkConfigFetchRequest(String url, SdkConfigFetchRequest.SdkConfigListener listener) {
        // Method 1 is Volley's POST; the listener also serves as the error listener.
        super(url, 1, listener);
        this.listener = listener;
        setRetryPolicy(new DefaultRetryPolicy(10000, 2, 0));
        a(false);
        // The builder is created once per request and reused by c(), which sets its fields again
        // before each build.
        requestBuilder = ModelBuilderCreator.createSdkConfigRequest();
    }

    @Override
    public Response<SdkConfigResponse> parseNetworkResponse(NetworkResponse networkResponse) {
        try {
            // Any decoding failure, including bad or missing data, becomes a ParseError, so Volley
            // sends it to the error listener instead of throwing.
            SdkConfigResponse configResponse = SdkConfigResponse.ADAPTER.decode(networkResponse.data);
            return Response.success(configResponse, HttpHeaderParser.parseCacheHeaders(networkResponse));
        } catch (Throwable exception) {
            SigmobLog.e(exception.getMessage());
            return Response.error(new ParseError(exception));
        }
    }

    @Override
    protected void deliverResponse(SdkConfigResponse response) {
        listener.onResponse(response);
    }

    @Override
    public String b() {
        return StringDecoder.decode("");
    }

    @Override
    public byte[] c() {
        // Each field is copied only when it is non-empty, so absent values stay unset in the
        // message. Only the language is upper-cased; for example, "en" becomes "EN", while the
        // country is passed as is.
        if (!TextUtils.isEmpty(SdkSettings.sharedInstance().getLocale().getCountry())) {
            requestBuilder.country(SdkSettings.sharedInstance().getLocale().getCountry());
        }
        if (!TextUtils.isEmpty(SdkSettings.sharedInstance().getLocale().getLanguage())) {
            requestBuilder.language(SdkSettings.sharedInstance().getLocale().getLanguage().toUpperCase());
        }
        if (!TextUtils.isEmpty(SdkSettings.sharedInstance().getAndroidId())) {
            requestBuilder.android_id(SdkSettings.sharedInstance().getAndroidId());
        }
        if (!TextUtils.isEmpty(SdkSettings.sharedInstance().getImei())) {
            requestBuilder.imei(SdkSettings.sharedInstance().getImei());
        }
        if (!TextUtils.isEmpty(SdkSettings.sharedInstance().getGaid())) {
            requestBuilder.gaid(SdkSettings.sharedInstance().getGaid());
        }
        SdkConfigRequest buildRequest = requestBuilder.build();
        SigmobLog.d(StringDecoder.decode("") + buildRequest.toString());
        // The body is the protobuf wire encoding, replacing the JSON body that the base class
        // builds.
        return buildRequest.encode();
    }

    public SdkConfigListener getListener() {
        return listener;
    }
}
