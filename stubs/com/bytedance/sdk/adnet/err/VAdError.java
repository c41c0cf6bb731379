// Stand-in for the Pangle ad SDK's network library (adnet): VAdError, a failed request (with its response, if any).
package com.bytedance.sdk.adnet.err;

import com.bytedance.sdk.adnet.core.NetworkResponse;

public class VAdError extends Exception {
    public final NetworkResponse networkResponse;

    public VAdError() {
        networkResponse = null;
    }

    public VAdError(String message) {
        super(message);
        networkResponse = null;
    }

    public VAdError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }

    public VAdError(NetworkResponse response) {
        networkResponse = response;
    }
}
