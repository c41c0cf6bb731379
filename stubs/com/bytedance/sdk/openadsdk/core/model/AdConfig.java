// Stand-in for the Pangle ad SDK's AdConfig (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.core.model;

public class AdConfig {
    public AdConfig() {
    }
    public int getConfigType() {
        return 0;
    }
    public int getCountdown() {
        return 0;
    }
    public int getInteractionType() {
        return 0;
    }
    public int getNativeType() {
        return 0;
    }
    public int getPlayDuration() {
        return 0;
    }
    public int getRuleStatus() {
        return 0;
    }
    public int getSkipTime() {
        return 0;
    }
    public boolean isEndCardEnabled() {
        return false;
    }
}
