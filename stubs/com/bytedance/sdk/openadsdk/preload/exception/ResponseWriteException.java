// Stand-in for the Pangle ad SDK (com.bytedance)'s ResponseWriteException (not in the first commit): called members only.
// (generated)
package com.bytedance.sdk.openadsdk.preload.exception;

public class ResponseWriteException extends RuntimeException {
    public ResponseWriteException() {
    }
    public ResponseWriteException(Object object) {
    }
}
