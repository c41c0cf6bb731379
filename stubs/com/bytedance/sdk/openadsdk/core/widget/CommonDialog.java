// Stand-in for the Pangle ad SDK's CommonDialog (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.core.widget;

public class CommonDialog {
    public CommonDialog() {
    }
    public CommonDialog(android.app.Activity activity) {
    }
    public android.app.AlertDialog withCancelListener(android.content.DialogInterface.OnCancelListener onCancelListener) {
        return null;
    }
    public com.bytedance.sdk.openadsdk.core.widget.CommonDialog withClickListener(com.bytedance.sdk.openadsdk.core.widget.CommonDialog.ClickListener clickListener) {
        return null;
    }
    public com.bytedance.sdk.openadsdk.core.widget.CommonDialog withIcon(android.graphics.drawable.Drawable drawable) {
        return null;
    }
    public com.bytedance.sdk.openadsdk.core.widget.CommonDialog withMessage(String string) {
        return null;
    }
    public com.bytedance.sdk.openadsdk.core.widget.CommonDialog withNegativeText(String string) {
        return null;
    }
    public com.bytedance.sdk.openadsdk.core.widget.CommonDialog withPositiveText(String string) {
        return null;
    }
    public com.bytedance.sdk.openadsdk.core.widget.CommonDialog withTitle(String string) {
        return null;
    }

    public interface ClickListener {
        void onNegativeClick(android.app.Dialog dialog);
        void onPositiveClick(android.app.Dialog dialog);
    }
}
