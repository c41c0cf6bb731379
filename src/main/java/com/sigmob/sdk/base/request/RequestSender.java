/*
 * Static entry point for ad requests. It checks that the request queue exists and the host is
 * reachable, then enqueues an AdBidRequest. Each early failure, including exceptions, is reported
 * to a non-null listener as ERROR_SIGMOB_NETWORK.
 */
package com.sigmob.sdk.base.request;

import com.sigmob.logger.SigmobLog;
import com.sigmob.sdk.base.macro.AdData2;
import com.sigmob.sdk.base.macro.EventInfo;
import com.sigmob.sdk.common.models.SigmobError;
import com.sigmob.sdk.common.models.sigdsp.pb.AdCache;
import com.sigmob.sdk.common.network.RequestManager2;
import com.sigmob.sdk.common.network.UrlUtils;
import com.sigmob.volley.VolleyError;

import java.net.URL;
import java.util.Map;

import to.jp.df.download.StringDecoder;

public class RequestSender {

    public interface AdRequestCallback {
        void onSuccess(AdData2 adData, EventInfo eventInfo);

        void onError(int code, String message, String request_id, EventInfo eventInfo);
    }

    public interface RequestCallback {
        void onSuccess();

        void onError(VolleyError error);
    }

    public static void sendRequest(String url, EventInfo eventInfo, AdRequestCallback listener) {
        // Same as sendAdRequest with no cached ads and no ad caches.
        sendAdRequest(url, null, null, eventInfo, listener);
    }

    public static void sendAdRequest(String url, Map<String, String> cacheAds, Map<String, AdCache> adCaches, EventInfo eventInfo, AdRequestCallback listener) {
        if (RequestManager2.getConfigQueue() == null) {
            if (listener != null) {
                listener.onError(SigmobError.ERROR_SIGMOB_NETWORK.getErrorCode(), StringDecoder.decodeWithDFS(""), null, eventInfo);
            }
            return;
        }

        try {
            // A malformed URL throws here and is reported below as a network error carrying the
            // exception message.
            URL u = new URL(url);
            if (!UrlUtils.isHostReachable(u.getHost())) {
                if (listener != null) {
                    listener.onError(SigmobError.ERROR_SIGMOB_NETWORK.getErrorCode(), StringDecoder.decodeWithDFS(""), null, eventInfo);
                }
                return;
            }
            // The constructor reads eventInfo.getValue(), so a null eventInfo throws and ends up
            // in the catch as a network error.
            AdBidRequest sigmobRequest = new AdBidRequest(url, cacheAds, adCaches, eventInfo, listener);

            RequestManager2.getConfigQueue().add(sigmobRequest);
        } catch (Throwable e) {

            SigmobLog.e(e.getMessage());
            if (listener != null) {
                listener.onError(SigmobError.ERROR_SIGMOB_NETWORK.getErrorCode(), e.getMessage(), null, eventInfo);
            }
        }
    }

}
