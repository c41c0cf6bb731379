// Stand-in for the Pangle ad SDK's AdnetError (not in the first commit): called members only.
package com.bytedance.sdk.adnet.err;

public class AdnetError extends RuntimeException {
    public AdnetError() {
    }
    public AdnetError(String string) {
        super(string);
    }
}
