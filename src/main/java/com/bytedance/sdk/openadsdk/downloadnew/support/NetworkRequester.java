/*
 * Sends network requests for the download library through the SDK's own request queue. The method
 * name is mapped to a request method code. The caller's map becomes string parameters of a
 * ParamsRequest, which is built onto the Downloader's queue. The response is then taken from the
 * listener and passed to the callback as either the result string or an error.
 */
package com.bytedance.sdk.openadsdk.downloadnew.support;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.adnet.core.NetResponse;
import com.bytedance.sdk.adnet.err.AdNetError;
import com.bytedance.sdk.adnet.request.ParamsRequest;
import com.bytedance.sdk.adnet.request.ResponseListener;
import com.bytedance.sdk.openadsdk.core.ContextHolder;
import com.bytedance.sdk.openadsdk.net.Downloader;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import to.jp.df.download.NotificationConfig;
import download.api.core.model.RequestCallback;
import to.jp.df.download.StringDecoder;

public class NetworkRequester implements NotificationConfig {

    private final WeakReference<Context> contextRef;

    public NetworkRequester(Context paramContext) {
        this.contextRef = new WeakReference<>(paramContext);
    }

    @Override
    public void sendRequest(String paramString1, String paramString2, final Map<String, Object> paramMap, final RequestCallback callback) {
        // position of the method name among the two known ones, -1 when it is neither
        int b;
        // The case constants are hashCode values of two method names, and equals confirms each
        // match; any other name gives -1.
        switch (paramString1.hashCode()) {
            case 2461856:
                b = paramString1.equals(StringDecoder.decode("")) ? 1 : -1;
                break;
            case 70454:
                b = paramString1.equals(StringDecoder.decode("")) ? 0 : -1;
                break;
            default:
                b = -1;
                break;
        }
        int i;
        // Becomes the request method code; an unknown method name falls back to 0, the same as the
        // first known name.
        switch (b) {
            case 0:
                i = 0;
                break;
            case 1:
                i = 1;
                break;
            default:
                i = 0;
                break;
        }
        ResponseListener responseListener2 = ResponseListener.create();
        (new ParamsRequest(i, paramString2, responseListener2) {
            @Override
            public Map<String, String> getParams() throws AdNetError {
                // Each value goes through String.valueOf, so a null value is sent as the text
                // "null".
                HashMap<String, String> hashMap = new HashMap<>();
                for (Map.Entry<String, Object> paramMapEntry : paramMap.entrySet())
                    hashMap.put(paramMapEntry.getKey(), String.valueOf(paramMapEntry.getValue()));
                return hashMap;
            }
        }).build(Downloader.getInstance(ContextHolder.getContext()).getRequestQueue());
        NetResponse netResponse = null;
        // A failure while getting the response leaves netResponse null, which is then treated like
        // any other failed request.
        try {
            netResponse = responseListener2.getResponse();
        } catch (Throwable ignored) {
        }
        if (netResponse != null && netResponse.isSuccess()) {
            // The result is cast to String and passed on unchanged.
            if (callback != null) callback.onResponse((String) netResponse.result);
            return;
        }
        // The error text is the error's message when it is non-empty, otherwise the status code as
        // text, or an empty string when there was no response at all. For example, a response with
        // status 500 and no error message gives "500".
        boolean hasMessage = !TextUtils.isEmpty(netResponse != null && netResponse.error != null ? netResponse.error.getMessage() : null);
        if (callback != null) {
            String message;
            if (hasMessage) {
                message = netResponse.error.getMessage();
            } else {
                message = netResponse != null ? String.valueOf(netResponse.statusCode) : "";
            }
            callback.onError(new Exception(message));
        }
    }
}
