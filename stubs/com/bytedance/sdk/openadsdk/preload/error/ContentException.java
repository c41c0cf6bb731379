// Stand-in for the Pangle ad SDK's ContentException (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.preload.error;

public class ContentException extends RuntimeException {
    public ContentException() {
    }
    public ContentException(String string) {
        super(string);
    }
}
