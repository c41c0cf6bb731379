// Stand-in for the Pangle ad SDK's network library (adnet): DefaultRetryPolicy (timeout, retries, backoff).
package com.bytedance.sdk.adnet.core;

public class DefaultRetryPolicy extends RequestRetryPolicy {
    public DefaultRetryPolicy(int timeoutMs, int maxRetries, float backoffMultiplier) {
        setTimeout(timeoutMs);
        setMaxRetries(maxRetries);
    }
}
