// Stand-in for the Kuaishou ad SDK's ExitDialogHelper (not in the first commit): called members only.
package com.kwad.sdk.reward;

public class ExitDialogHelper {
    public ExitDialogHelper() {
    }
    public static boolean isShowing() {
        return false;
    }
    public static void show(android.app.Activity activity, String string, com.kwad.sdk.reward.ExitDialogHelper.ExitDialogListener exitDialogListener) {
    }

    public interface ExitDialogListener {
        void onCancel();
        void onContinue();
        void onExit();
    }
}
