// Stand-in for the Pangle ad SDK's network library (adnet): RequestRetryPolicy (timeout and retries of a request).
package com.bytedance.sdk.adnet.core;

public class RequestRetryPolicy {
    private int timeoutMs = 2500;
    private int maxRetries = 1;

    public RequestRetryPolicy setTimeout(int timeoutMs) {
        this.timeoutMs = timeoutMs;
        return this;
    }

    public RequestRetryPolicy setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
        return this;
    }

    public int getTimeout() {
        return timeoutMs;
    }

    public int getMaxRetries() {
        return maxRetries;
    }
}
