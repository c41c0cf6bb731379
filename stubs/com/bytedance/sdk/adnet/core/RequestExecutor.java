// Stand-in for the Pangle ad SDK's RequestExecutor (not in the first commit): called members only.
package com.bytedance.sdk.adnet.core;

public class RequestExecutor {
    public RequestExecutor() {
    }
}
