// Stand-in for the Pangle ad SDK's PermissionsManager (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.core.permission;

public class PermissionsManager {
    public PermissionsManager() {
    }
    private static PermissionsManager instance;
    public static synchronized com.bytedance.sdk.openadsdk.core.permission.PermissionsManager getInstance() {
        if (instance == null) {
            instance = new PermissionsManager();
        }
        return instance;
    }
    public boolean hasPermission(Object object, String string) {
        return false;
    }
}
