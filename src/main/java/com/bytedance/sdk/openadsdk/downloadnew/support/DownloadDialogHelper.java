/*
 * Implements the downloader's UI hooks for short toasts and confirmation dialogs. createDialog
 * routes on the config's context. With an Activity it builds and shows either a CommonDialog
 * (themeRes 1) or a platform AlertDialog with a style resolved by name, and returns it. Without
 * one it hands the texts to DialogLauncher and returns null. In every path the button and cancel
 * events forward to config.listener when it is non-null, and the fallback callbacks pass a
 * NoOpDialogInterface because no real dialog object exists there.
 */
package com.bytedance.sdk.openadsdk.downloadnew.support;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.core.widget.CommonDialog;
import com.bytedance.sdk.openadsdk.utils.DialogLauncher;
import com.bytedance.sdk.openadsdk.utils.ResourceUtils;

import java.lang.ref.WeakReference;

import to.jp.df.download.AlertDialogConfig;
import to.jp.df.download.StringDecoder;
import to.jp.df.download.UiProvider;

public class DownloadDialogHelper implements UiProvider {
    private final WeakReference<Context> contextRef;
    /**
     * Text that showToast compares against; when a toast's message equals it and it is non-empty,
     * a replacement string is shown instead.
     */
    private String silentMessage;

    public DownloadDialogHelper(Context context) {
        contextRef = new WeakReference<>(context);
        silentMessage = StringDecoder.decode("");
    }

    @Override
    public void showToast(@Nullable Context context, String message, Drawable icon, int isError) {
        String displayText = message;
        // An empty silentMessage disables the substitution, and because equals is called on
        // silentMessage, a null message simply fails the match.
        if (!TextUtils.isEmpty(silentMessage) && silentMessage.equals(displayText)) {
            displayText = StringDecoder.decode("");
        }
        // The caller's context takes precedence; the weakly held constructor context is read only
        // when the argument is null.
        Toast.makeText(context != null ? context : contextRef.get(), displayText, Toast.LENGTH_SHORT).show();
    }

    @Override
    public AlertDialog createDialog(@NonNull AlertDialogConfig dialogConfig) {
        AlertDialog dialog = null;
        // A null config returns null without showing anything, even though the parameter is
        // annotated NonNull.
        if (dialogConfig == null) {
            return null;
        }

        // Only an Activity context builds a dialog here. Any other context, or none, goes to the
        // DialogLauncher path, which still shows a prompt but returns null to the caller.
        if (dialogConfig.context != null
                && dialogConfig.context instanceof Activity) {
            dialog = buildAndShowDialog((Activity) dialogConfig.context, dialogConfig);
        } else {
            showFallbackDialog(dialogConfig);
        }

        return dialog;
    }

    private AlertDialog buildAndShowDialog(Activity activity,
                                           AlertDialogConfig config) {
        // themeRes 1 selects the custom CommonDialog; any other value uses the themed platform
        // builder.
        if (config.themeRes == 1) {
            AlertDialog dialog = buildCustomDialog(activity, config);
            dialog.show();
            return dialog;
        }

        // The style name depends on whether the device runs Lollipop (API 21) or later, and
        // ResourceUtils resolves the id from that name at runtime.
        String styleName =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                        ? StringDecoder.decode("")
                        : StringDecoder.decode("");
        int styleId = ResourceUtils.getStyleId(activity, styleName);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity,
                styleId)
                .setTitle(config.title)
                .setMessage(config.message)
                .setPositiveButton(config.positiveText,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // The listener is optional; without one, a click only closes the
                                // dialog, since platform AlertDialog buttons dismiss it on their
                                // own.
                                if (config.listener != null) {
                                    config.listener.onPositive(dialog);
                                }
                            }
                        }).setNegativeButton(config.negativeText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (config.listener != null) {
                            config.listener.onNegative(dialog);
                        }
                    }
                }).setOnCancelListener(
                        new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if (config.listener != null)
                                    config.listener.onCancel(dialog);
                            }
                        });

        // The icon is set only when one is provided; otherwise the builder keeps its default.
        if (config.icon != null) {
            builder.setIcon(config.icon);
        }

        AlertDialog dialog = builder.create();
        // The dialog is shown before it is returned, so the caller always receives a dialog that
        // is already visible.
        dialog.show();
        return dialog;
    }

    /**
     * Builds the dialog without showing it; buildAndShowDialog shows it and returns it as an
     * AlertDialog.
     */
    private AlertDialog buildCustomDialog(Activity activity, AlertDialogConfig config) {
        return new CommonDialog(activity)
                .withTitle(config.title)
                .withMessage(config.message)
                .withPositiveText(config.positiveText)
                .withNegativeText(config.negativeText)
                .withIcon(config.icon)
                .withClickListener(new CommonDialog.ClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        if (config.listener != null) {
                            config.listener.onPositive(dialog);
                        }
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        if (config.listener != null) {
                            config.listener.onNegative(dialog);
                        }
                    }
                })
                .withCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (config.listener != null) {
                            config.listener.onCancel(dialog);
                        }
                    }
                });
    }

    private void showFallbackDialog(AlertDialogConfig config) {
        // Because the fallback has no dialog object, each callback hands the listener a fresh
        // NoOpDialogInterface.
        DialogLauncher.Callback callback = new DialogLauncher.Callback() {
            @Override
            public void onPositive() {
                if (config.listener != null) {
                    config.listener.onPositive(new NoOpDialogInterface());
                }
            }

            @Override
            public void onNegative() {
                if (config.listener != null) {
                    config.listener.onNegative(new NoOpDialogInterface());
                }
            }

            @Override
            public void onCancel() {
                if (config.listener != null) {
                    config.listener.onCancel(new NoOpDialogInterface());
                }
            }
        };

        if (config.themeRes == 1) {
            // The first argument is this config's hash code as a string. themeRes 1 passes both
            // button labels, and any other value uses the overload without them.
            DialogLauncher.show(String.valueOf(config.hashCode()),
                    config.title, config.message,
                    config.positiveText, config.negativeText, callback);
        } else {
            DialogLauncher.show(String.valueOf(config.hashCode()),
                    config.title, config.message, callback);
        }
    }

    /**
     * Minimal no-op DialogInterface used only for fallback callbacks.
     */
    class NoOpDialogInterface
            implements DialogInterface {
        /**
         * Calling cancel or dismiss from a listener in the fallback path has no effect.
         */
        @Override
        public void cancel() {
        }

        @Override
        public void dismiss() {
        }
    }
}
