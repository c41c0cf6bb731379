// Stand-in for the Pangle ad SDK's DialogLauncher (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.utils;

public class DialogLauncher {
    public DialogLauncher() {
    }
    public static void show(String string, String string2, String string3, com.bytedance.sdk.openadsdk.utils.DialogLauncher.Callback callback) {
    }
    public static void show(String string, String string2, String string3, String string4, String string5, com.bytedance.sdk.openadsdk.utils.DialogLauncher.Callback callback) {
    }

    public interface Callback {
        void onCancel();
        default void onDenied(String string) {}
        default void onGranted() {}
        void onNegative();
        void onPositive();
    }
}
