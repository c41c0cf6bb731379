// Stand-in for the Pangle ad SDK's AppInfo (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.core.model;

public class AppInfo {
    public AppInfo() {
    }
    public String getAppUrl() {
        return null;
    }
    public String getDeepLinkUrl() {
        return null;
    }
    public long getFallbackType() {
        return 0L;
    }
    public long getFallbackUrl() {
        return 0L;
    }
    public int getLinkType() {
        return 0;
    }
    public String getOpenUrl() {
        return null;
    }
}
