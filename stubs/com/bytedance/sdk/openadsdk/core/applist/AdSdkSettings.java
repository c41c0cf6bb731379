// Stand-in for the Pangle ad SDK's AdSdkSettings (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.core.applist;

public class AdSdkSettings {
    public AdSdkSettings() {
    }
    public int getBufferingTimeout(String string) {
        return 0;
    }
    public int getBufferingTimeoutSeconds() {
        return 0;
    }
    public int getCacheCount() {
        return 0;
    }
    public String getDataKey() {
        return null;
    }
    public int getDownloadDialogMode() {
        return 0;
    }
    public long getDownloadSizeLimit() {
        return 0L;
    }
    public int getMaxRetryCount() {
        return 0;
    }
    public int getPollCount() {
        return 0;
    }
    public int getRefreshIntervalSeconds() {
        return 0;
    }
    public int getRetryInterval() {
        return 0;
    }
    public com.bytedance.sdk.openadsdk.core.model.AdTemplate2 getTemplateConfig() {
        return null;
    }
    public int getTimeoutSeconds() {
        return 0;
    }
    public String getUaSuffix() {
        return null;
    }
    public boolean isAutoPlay() {
        return false;
    }
    public boolean isDownloadMode() {
        return false;
    }
    public boolean isImageEnabled() {
        return false;
    }
    public boolean isOpenReportEnabled() {
        return false;
    }
    public boolean isUploadRestricted() {
        return false;
    }
    public boolean isVideoCacheEnabled() {
        return false;
    }
}
