// Stand-in for the Pangle ad SDK's AdDownloadConfig (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.core.model;

public class AdDownloadConfig {
    private String appName;
    private String downloadUrl;
    private String packageName;

    public AdDownloadConfig() {
    }
    public String getAppName() {
        return appName;
    }
    public long getAppSize() {
        return 0L;
    }
    public long getCommentCount() {
        return 0L;
    }
    public String getDeepLinkUrl() {
        return null;
    }
    public String getDownloadUrl() {
        return downloadUrl;
    }
    public String getName() {
        return null;
    }
    public String getPackageName() {
        return packageName;
    }
    public long getQuickAppUrl() {
        return 0L;
    }
    public long getScore() {
        return 0L;
    }
    public String getSource() {
        return null;
    }
    public String getUrl() {
        return null;
    }
    public void setAppName(String string) {
        appName = string;
    }
    public void setDownloadUrl(String string) {
        downloadUrl = string;
    }
    public void setPackageName(String string) {
        packageName = string;
    }
}
