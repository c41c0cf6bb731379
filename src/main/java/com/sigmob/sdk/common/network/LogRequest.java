/*
 * Posts a log payload to the log URL from SDKConfig and reports the outcome through a Callback2.
 * send checks the payload, the request queue and host reachability before building a request; each
 * failed check, and any error thrown while building or queueing, ends in onErrorResponse when a
 * callback is given. Once queued, the body is the payload's bytes, any delivered response counts
 * as success without its content being read, and errors go to the callback rather than to a Volley
 * listener.
 */
package com.sigmob.sdk.common.network;

import com.sigmob.logger.SigmobLog;
import com.sigmob.sdk.common.SDKConfig;
import com.sigmob.volley.DefaultRetryPolicy;
import com.sigmob.volley.NetworkResponse;
import com.sigmob.volley.Response;
import com.sigmob.volley.VolleyError;

import java.net.URL;
import java.util.Map;

import to.jp.df.download.StringDecoder;

public class LogRequest extends BaseSigmobRequest {
    private final Callback2 callback;
    private String payload = "";

    public LogRequest(String url, String payload, Callback2 callback) {
        // No error listener is passed to the base class; errors reach the callback through the
        // a(VolleyError) override.
        super(url, 1, null);
        this.callback = callback;
        this.payload = payload;
        a(new DefaultRetryPolicy(10000, 2, 0.0F));
        a(false);
    }

    @Override
    public void a(VolleyError error) {
        Callback2 callback;
        synchronized (b_3) {
            callback = this.callback;
        }

        SigmobLog.i(StringDecoder.decode("") + n() + StringDecoder.decode(""));
        if (callback != null) {
            callback.onErrorResponse(error);
        }
    }

    @Override
    public void a(Object response) {
        handleResponse((NetworkResponse) response);
    }

    @Override
    public Map<String, String> a() {
        Map<String, String> localMap = super.a();
        // Adds one header on top of those the base request supplies.
        localMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
        return localMap;
    }

    @Override
    public byte[] c() {
        // getBytes without a charset encodes with the platform default charset.
        return payload.getBytes();
    }


    protected void handleResponse(NetworkResponse response) {
        Callback2 callback;

        synchronized (b_3) {
            callback = this.callback;
        }
        SigmobLog.i(StringDecoder.decode("") + n() + StringDecoder.decode(""));

        // 发送回调接口
        if (callback != null) {
            callback.onSuccess();
        }

    }

    @Override
    public Response<NetworkResponse> a(NetworkResponse response) {
        // A null cache entry keeps the result out of the cache, and the raw NetworkResponse is
        // handed on unchanged to a(Object).
        return Response.success(response, null);
    }

    public interface Callback2 {
        void onSuccess();

        void onErrorResponse(VolleyError error);
    }


    @Override
    public int f() {
        return 100;
    }


    @Override
    public String b() {
        return super.b();
    }

    @Override
    public String d() {
        return super.d();
    }

    public static void send(final String payload, final Callback2 callback) {
        // 验证参数

        if (payload == null || payload.length() == 0) {
            if (callback != null) {
                callback.onErrorResponse(new VolleyError(StringDecoder.decode("")));
            }
            return;
        }

        if (RequestManager2.getAdQueue() == null) {


            if (callback != null) {
                callback.onErrorResponse(new VolleyError(StringDecoder.decode("")));
            }
            return;
        }

        // 检查URL是否可用
        URL url = null;
        try {
            url = new URL(SDKConfig.sharedInstance().getLogUrl());
            // Reachability is tested for the log URL's host before any request is built, so an
            // unreachable host never reaches the queue.
            if (!UrlUtils.isHostReachable(url.getHost())) {
                if (callback != null) {
                    callback.onErrorResponse(new VolleyError(StringDecoder.decode("")));
                }
                return;
            }

            // 构造请求
            LogRequest request = new LogRequest(SDKConfig.sharedInstance().getLogUrl(), payload, callback);
            RequestManager2.getAdQueue().a(request);

        } catch (Throwable e) {
            SigmobLog.e(e.getMessage());
            if (callback != null) {
                callback.onErrorResponse(new VolleyError(StringDecoder.decode("")));
            }

        }
    }


}
