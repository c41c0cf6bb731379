// Stand-in for the Pangle ad SDK's AdSdkManager (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.core;

public class AdSdkManager {
    public AdSdkManager() {
    }
    private static AdSdkManager instance;
    public static synchronized com.bytedance.sdk.openadsdk.core.AdSdkManager get() {
        if (instance == null) {
            instance = new AdSdkManager();
        }
        return instance;
    }
    public long getAppId() {
        return 0L;
    }
    public com.bytedance.sdk.openadsdk.core.EntryQueue getCacheManager() {
        return null;
    }
    public com.bytedance.sdk.openadsdk.TTCustomController getCustomController() {
        return null;
    }
    public String getDefaultSlot() {
        return null;
    }
    public String[] getExtraDomains() {
        return null;
    }
    public static synchronized com.bytedance.sdk.openadsdk.core.AdSdkManager getInstance() {
        if (instance == null) {
            instance = new AdSdkManager();
        }
        return instance;
    }
    public String getSdkConfig() {
        return null;
    }
    public boolean isAppInBackground() {
        return false;
    }
    public boolean isDownloadNetworkAllowed(int value) {
        return false;
    }
    public boolean isPaid() {
        return false;
    }
    public boolean shouldKeepListeners(android.app.Activity activity) {
        return false;
    }
}
