// Stand-in for the Pangle ad SDK's PermissionUtil (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.utils;

public class PermissionUtil {
    public PermissionUtil() {
    }
    public static void requestPermissions(String string, String[] strings, com.bytedance.sdk.openadsdk.utils.PermissionUtil.PermissionCallback permissionCallback) {
    }

    public interface PermissionCallback {
        com.bytedance.sdk.openadsdk.utils.DialogLauncher.Callback callback = null;
        void onDenied(String string);
        void onGranted();
    }
}
