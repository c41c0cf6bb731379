// Stand-in for the Pangle ad SDK (com.bytedance)'s AdnetError (not in the first commit): called members only.
// (generated)
package com.bytedance.sdk.adnet.err;

public class AdnetError extends RuntimeException {
    public AdnetError() {
    }
    public AdnetError(String string) {
        super(string);
    }
}
