// Stand-in for the Volley fork inside the Sigmob ad SDK: DefaultRetryPolicy (timeout, retries, backoff).
package com.sigmob.volley;

public class DefaultRetryPolicy {
    private final int timeoutMs;
    private final int maxRetries;
    private final float backoffMultiplier;

    public DefaultRetryPolicy(int timeoutMs, int maxRetries, float backoffMultiplier) {
        this.timeoutMs = timeoutMs;
        this.maxRetries = maxRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    public DefaultRetryPolicy(int timeoutMs, int maxRetries, int backoffMultiplier, int minTimeoutMs) {
        this(Math.max(timeoutMs, minTimeoutMs), maxRetries, (float) backoffMultiplier);
    }

    public int getCurrentTimeout() {
        return timeoutMs;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public float getBackoffMultiplier() {
        return backoffMultiplier;
    }
}
