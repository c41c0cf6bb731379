// Stand-in for the Pangle ad SDK's network library (adnet): AdNetException, a network failure.
package com.bytedance.sdk.adnet.err;

public class AdNetException extends VAdError {
    public AdNetException(String message) {
        super(message);
    }

    public AdNetException(Throwable cause) {
        super(cause);
    }
}
