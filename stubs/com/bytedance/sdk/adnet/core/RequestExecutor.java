// Stand-in for the Pangle ad SDK (com.bytedance)'s RequestExecutor (not in the first commit): called members only.
// (generated)
package com.bytedance.sdk.adnet.core;

public class RequestExecutor {
    public RequestExecutor() {
    }
}
