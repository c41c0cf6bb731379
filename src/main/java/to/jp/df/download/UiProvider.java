package to.jp.df.download;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Shows the download layer's toasts and dialogs in the app's style.
 */
public interface UiProvider {
    void showToast(Context context, String message, Drawable icon, int duration);

    Dialog createDialog(AlertDialogConfig config);
}
