// Stand-in for the ByteDance AppLog/crash SDK's InitConfig (not in the first commit): called members only.
package com.bytedance.embedapplog;

public class InitConfig {
    public InitConfig() {
    }
    public String getAbClient() {
        return null;
    }
    public String getAbFeature() {
        return null;
    }
    public String getAbGroup() {
        return null;
    }
    public String getAbVersion() {
        return null;
    }
    public String getAid() {
        return null;
    }
    public String getAliyunUdid() {
        return null;
    }
    public String getAppImei() {
        return null;
    }
    public String getAppName() {
        return null;
    }
    public String getChannel() {
        return null;
    }
    public String getGoogleAid() {
        return null;
    }
    public String getLanguage() {
        return null;
    }
    public int getManifestVersionCode() {
        return 0;
    }
    public int getProcess() {
        return 0;
    }
    public String getRegion() {
        return null;
    }
    public String getReleaseBuild() {
        return null;
    }
    public String getTweakedChannel() {
        return null;
    }
    public int getUpdateVersionCode() {
        return 0;
    }
    public String getVersion() {
        return null;
    }
    public int getVersionCode() {
        return 0;
    }
    public String getVersionMinor() {
        return null;
    }
    public String getZiJieCloudPkg() {
        return null;
    }
    public boolean isImeiEnable() {
        return false;
    }
    public boolean isMacEnable() {
        return false;
    }
    public boolean isPlayEnable() {
        return false;
    }
    public void setProcess(boolean flag) {
    }
}
