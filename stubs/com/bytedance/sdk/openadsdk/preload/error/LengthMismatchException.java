// Stand-in for the Pangle ad SDK's LengthMismatchException (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.preload.error;

public class LengthMismatchException extends RuntimeException {
    public LengthMismatchException() {
    }
    public LengthMismatchException(String string) {
        super(string);
    }
}
