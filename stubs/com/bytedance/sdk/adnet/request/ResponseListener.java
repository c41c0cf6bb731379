// Stand-in for the Pangle ad SDK's network library (adnet): ResponseListener, a listener whose get()/getResponse()
// wait (up to 30 s, off the main thread) for the request's answer.
package com.bytedance.sdk.adnet.request;

import com.bytedance.sdk.adnet.core.NetResponse;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ResponseListener<T> implements NetResponse.Listener<T> {
    private final CountDownLatch done = new CountDownLatch(1);
    private volatile NetResponse<T> response;

    public static <T> ResponseListener<T> create() {
        return new ResponseListener<>();
    }

    @Override
    public void onResponse(NetResponse<T> response) {
        this.response = response;
        done.countDown();
    }

    @Override
    public void onErrorResponse(NetResponse<T> response) {
        this.response = response;
        done.countDown();
    }

    public NetResponse<T> get() throws InterruptedException {
        done.await(30, TimeUnit.SECONDS);
        return response;
    }

    public NetResponse<T> getResponse() throws InterruptedException {
        return get();
    }
}
