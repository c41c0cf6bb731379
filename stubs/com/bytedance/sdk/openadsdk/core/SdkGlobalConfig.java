// Stand-in for the Pangle ad SDK's SdkGlobalConfig (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.core;

public class SdkGlobalConfig {
    public SdkGlobalConfig() {
    }
    public com.bytedance.sdk.openadsdk.TTCustomController getCustomController() {
        return null;
    }
    public com.bytedance.sdk.openadsdk.TTDownloadEventLogger getDownloadEventLogger() {
        return null;
    }
    private static SdkGlobalConfig instance;
    public static synchronized com.bytedance.sdk.openadsdk.core.SdkGlobalConfig getInstance() {
        if (instance == null) {
            instance = new SdkGlobalConfig();
        }
        return instance;
    }
    public boolean isDownloadEnabled() {
        return false;
    }
}
