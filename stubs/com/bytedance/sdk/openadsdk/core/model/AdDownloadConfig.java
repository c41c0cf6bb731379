// Stand-in for the Pangle ad SDK's AdDownloadConfig (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.core.model;

public class AdDownloadConfig {
    public AdDownloadConfig() {
    }
    public String getAppName() {
        return null;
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
    public long getDownloadUrl() {
        return 0L;
    }
    public String getName() {
        return null;
    }
    public String getPackageName() {
        return null;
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
    }
    public void setDownloadUrl(String string) {
    }
    public void setPackageName(String string) {
    }
}
