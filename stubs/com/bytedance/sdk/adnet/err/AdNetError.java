// Stand-in for the Pangle ad SDK's AdNetError (not in the first commit): called members only.
package com.bytedance.sdk.adnet.err;

public class AdNetError extends RuntimeException {
    public AdNetError() {
    }
    public AdNetError(String string) {
        super(string);
    }
}
