// Stand-in for the Pangle ad SDK's network library (adnet): the callback told about each request's answer or
// failure (both no-ops unless overridden).
package com.bytedance.sdk.adnet.config;

import com.bytedance.sdk.adnet.core.NetResponse;
import com.bytedance.sdk.adnet.core.Request;

public interface Callback2 {
    default void onResponse(Request request, NetResponse response) {
    }

    default void onError(Request request, Exception exception) {
    }
}
