// Stand-in for the ByteDance AppLog/crash SDK's CommonHttpException (not in the first commit): called members only.
package com.bytedance.common.utility;

public class CommonHttpException {
    public CommonHttpException() {
    }
}
