// Stand-in for the Pangle ad SDK (com.bytedance)'s Builder (not in the first commit): called members only.
// (generated)
package com.bytedance.sdk.openadsdk.net;

public class Builder {
    public Builder() {
    }
}
