// Stand-in for the Sigmob ad SDK's SdkSettings (not in the first commit): called members only.
package com.sigmob.sdk.common;

public class SdkSettings {
    public static Object SDK_VERSION;
    public SdkSettings() {
    }
    public static String generateRequestId() {
        return null;
    }
    public String getAndroidId() {
        return null;
    }
    public Object getAppId() {
        return null;
    }
    public Object getBidOptionValue() {
        return null;
    }
    public android.util.DisplayMetrics getDisplayMetrics() {
        return null;
    }
    public String getGaid() {
        return null;
    }
    public String getImei() {
        return null;
    }
    private static SdkSettings instance;
    public static synchronized com.sigmob.sdk.common.SdkSettings getInstance() {
        if (instance == null) {
            instance = new SdkSettings();
        }
        return instance;
    }
    public java.util.Locale getLocale() {
        return null;
    }
    public void setUid(Object object) {
    }
    public static synchronized com.sigmob.sdk.common.SdkSettings sharedInstance() {
        if (instance == null) {
            instance = new SdkSettings();
        }
        return instance;
    }
}
