// Stand-in for the Pangle ad SDK's network library (adnet): RequestQueueFactory.
package com.bytedance.sdk.adnet.core;

import android.content.Context;

import com.bytedance.sdk.adnet.face.IHttpStack;

public class RequestQueueFactory {
    public static RequestQueue create(Context context) {
        return new RequestQueue(4);
    }

    public static RequestQueue create(Context context, IHttpStack stack) {
        return new RequestQueue(4);
    }
}
