// Stand-in for the Pangle ad SDK's ConfigSyncManager (not in the first commit): called members only.
package com.bytedance.sdk.adnet.sync;

public class ConfigSyncManager {
    public ConfigSyncManager() {
    }
    private static ConfigSyncManager instance;
    public static synchronized com.bytedance.sdk.adnet.sync.ConfigSyncManager getInstance(android.content.Context context) {
        if (instance == null) {
            instance = new ConfigSyncManager();
        }
        return instance;
    }
    public void startSync(boolean flag) {
    }
}
