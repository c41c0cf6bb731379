// Stand-in for the Pangle ad SDK's SettingsManager (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.core.settings;

public class SettingsManager {
    public SettingsManager() {
    }
    private static SettingsManager instance;
    public static synchronized com.bytedance.sdk.openadsdk.core.settings.SettingsManager getInstance() {
        if (instance == null) {
            instance = new SettingsManager();
        }
        return instance;
    }
    public String getStatus() {
        return null;
    }
    public boolean isEnabled(String string) {
        return false;
    }
    public boolean isOn() {
        return false;
    }
}
