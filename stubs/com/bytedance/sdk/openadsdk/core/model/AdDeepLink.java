// Stand-in for the Pangle ad SDK (com.bytedance)'s AdDeepLink (not in the first commit): called members only.
// (generated)
package com.bytedance.sdk.openadsdk.core.model;

public class AdDeepLink {
    public AdDeepLink() {
    }
    public String getDeepLinkUrl() {
        return null;
    }
}
