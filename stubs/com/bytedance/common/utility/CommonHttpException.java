// Stand-in for the ByteDance AppLog/crash SDK's CommonHttpException (not in the first commit): called members only.
// An HTTP error with its response code.
package com.bytedance.common.utility;

public class CommonHttpException extends java.io.IOException {
    private final int responseCode;

    public CommonHttpException() {
        this(0);
    }

    public CommonHttpException(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
