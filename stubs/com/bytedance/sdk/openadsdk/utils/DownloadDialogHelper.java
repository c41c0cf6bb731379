// Stand-in for the Pangle ad SDK's DownloadDialogHelper (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.utils;

public class DownloadDialogHelper {
    public DownloadDialogHelper() {
    }
    public static void show(String value, String string, String string2, com.bytedance.sdk.openadsdk.utils.DownloadDialogHelper.Callback callback) {
    }

    public interface Callback {
        void onCancel();
        void onConfirm();
        void onDismiss();
    }
}
