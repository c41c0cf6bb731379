// Stand-in for the Pangle ad SDK's ResponseWriteException (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.preload.exception;

public class ResponseWriteException extends RuntimeException {
    public ResponseWriteException() {
    }
    public ResponseWriteException(Object object) {
    }
}
