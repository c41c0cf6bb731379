// Stand-in for the Pangle ad SDK's AdDeepLink (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.core.model;

public class AdDeepLink {
    public AdDeepLink() {
    }
    public String getDeepLinkUrl() {
        return null;
    }
}
