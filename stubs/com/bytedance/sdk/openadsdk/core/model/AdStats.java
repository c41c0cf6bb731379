// Stand-in for the Pangle ad SDK's AdStats (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.core.model;

public class AdStats {
    public long downTime;
    public long downX;
    public long downY;
    public long upTime;
    public long upX;
    public long upY;
    public AdStats() {
    }
}
