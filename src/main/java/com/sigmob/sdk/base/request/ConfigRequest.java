/*
 * Posts an SdkConfigRequest protobuf carrying locale and device identifiers, decodes the
 * SdkConfigResponse and passes it to ConfigListener.onResponse. The same listener is registered as
 * the error listener, so failures reach it through the base class's error delivery.
 */
package com.sigmob.sdk.base.request;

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

public class ConfigRequest extends BaseRequest<SdkConfigResponse> {

    private final SdkConfigRequest.Builder requestBuilder;


    public interface ConfigListener extends Response.ErrorListener {
        void onResponse(SdkConfigResponse response);
    }

    private final ConfigListener callback;

    public ConfigRequest(String baseUrl, ConfigListener callback) {

        // Method code 1 with the callback doubling as the Volley error listener.
        super(baseUrl, 1, callback);

        this.callback = callback;
        setRetryPolicy(new DefaultRetryPolicy(10000, 2, 0.0f));
        setShouldCache(false);
        // The builder is created once and reused by every getBody call. Fields set again on later
        // calls overwrite the earlier values.
        requestBuilder = ModelBuilderCreator.createSdkConfigRequest();
    }

    @Override
    public Response<SdkConfigResponse> parseNetworkResponse(NetworkResponse response) {
        try {

            {

                SdkConfigResponse adStoreModel = SdkConfigResponse.ADAPTER.decode(response.data);
                return Response.success(adStoreModel, HttpHeaderParser.parseCacheHeaders(response));
            }

        } catch (Throwable e) {
            SigmobLog.e(e.getMessage());
            // Decode failures become a ParseError and are delivered to the callback's error
            // method.
            return Response.error(new ParseError(e));
        }
    }


    @Override
    protected void deliverResponse(SdkConfigResponse fill) {
        callback.onResponse(fill);
    }

    @Override
    public String getBodyContentType() {
        return StringDecoder.decodeWithDFS("");
    }

    @Override
    public byte[] getBody() {

        if (!TextUtils.isEmpty(SdkSettings.getInstance().getLocale().getCountry())) {
            this.requestBuilder.country(SdkSettings.getInstance().getLocale().getCountry());
        }

        if (!TextUtils.isEmpty(SdkSettings.getInstance().getLocale().getLanguage())) {
            // The language is uppercased, e.g. "zh" becomes "ZH". The country is sent as Locale
            // returns it.
            this.requestBuilder.language(SdkSettings.getInstance().getLocale().getLanguage().toUpperCase());
        }

        // Each identifier is set only when non-empty, so a missing id leaves its field unset.
        if (!TextUtils.isEmpty(SdkSettings.getInstance().getAndroidId())) {
            this.requestBuilder.android_id(SdkSettings.getInstance().getAndroidId());
        }

        if (!TextUtils.isEmpty(SdkSettings.getInstance().getImei())) {
            this.requestBuilder.imei(SdkSettings.getInstance().getImei());
        }

        if (!TextUtils.isEmpty(SdkSettings.getInstance().getGaid())) {
            this.requestBuilder.gaid(SdkSettings.getInstance().getGaid());
        }


        SdkConfigRequest sdkConfigRequest = this.requestBuilder.build();

        SigmobLog.d(StringDecoder.decodeWithDFS("") + sdkConfigRequest.toString());
        return sdkConfigRequest.encode();
    }

    public ConfigListener getListener() {
        return callback;
    }

}
