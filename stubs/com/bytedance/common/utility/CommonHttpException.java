// Stand-in for the Pangle ad SDK (com.bytedance)'s CommonHttpException (not in the first commit): called members only.
// (generated)
package com.bytedance.common.utility;

public class CommonHttpException {
    public CommonHttpException() {
    }
}
