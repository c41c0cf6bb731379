// Stand-in for the Pangle ad SDK's Builder (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.net;

public class Builder {
    public Builder() {
    }
}
