/*
 * Supplies UI prompts through platform widgets: a short Toast for messages, and an AlertDialog
 * built from an AlertDialogConfig. The dialog's positive, negative and cancel events go to the
 * config's listener, if one is set.
 */
package to.jp.df.download;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 通过Toast和Dialog显示提示
 */
public class DialogToastProvider implements UiProvider {
    @Override
    public void showToast(@Nullable Context context, String message, Drawable icon, int duration) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Dialog createDialog(@NonNull AlertDialogConfig config) {
        return buildDialog(config);
    }

    /**
     * Returns null for a null config. Otherwise the builder's show() displays the dialog before it
     * is returned, so callers get a dialog that is already visible, and the settings below are
     * applied while it shows.
     */
    private static Dialog buildDialog(AlertDialogConfig config) {
        if (config == null) {
            return null;
        }
        final AlertDialog dialog = new AlertDialog.Builder(config.context)
                .setTitle(config.title)
                .setMessage(config.message)
                .setPositiveButton(config.positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is read when the button is clicked. With none set, the
                        // button still dismisses the dialog, as AlertDialog buttons do.
                        if (config.listener != null) {
                            config.listener.onPositive(dialog);
                        }
                    }
                })
                .setNegativeButton(config.negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (config.listener != null) {
                            config.listener.onNegative(dialog);
                        }
                    }
                })
                .show();
        // Only touches outside the window are governed here. The back key still cancels by
        // default, which fires the cancel listener set next.
        dialog.setCanceledOnTouchOutside(config.cancelable);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (config.listener != null) {
                    config.listener.onCancel(dialog);
                }
            }
        });
        if (config.icon != null) {
            dialog.setIcon(config.icon);
        }
        return dialog;
    }
}
