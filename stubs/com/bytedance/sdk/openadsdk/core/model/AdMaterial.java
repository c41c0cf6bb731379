// Stand-in for the Pangle ad SDK's AdMaterial (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.core.model;

public class AdMaterial {
    public AdMaterial() {
    }
    public long getHeight() {
        return 0L;
    }
    public String getUrl() {
        return null;
    }
    public long getWidth() {
        return 0L;
    }
    public boolean isValid() {
        return false;
    }
}
