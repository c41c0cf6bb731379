// Stand-in for the Pangle ad SDK's CancelledException (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.preload.error;

public class CancelledException extends RuntimeException {
    public CancelledException() {
    }
    public CancelledException(String string) {
        super(string);
    }
}
