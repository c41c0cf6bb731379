package to.jp.df.download;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Download config that builds alert dialogs.
 *
 */
public class DialogFactory extends DefaultDownloadConfig {
    private static String logTag = "";

    @Override
    public DialogBuilder createNotification(Context context) {
        return new DialogBuilder() {
            private DialogInterface.OnClickListener positiveListener;
            private DialogInterface.OnClickListener negativeListener;
            private DialogInterface.OnCancelListener cancelListener;
            private AlertDialogConfig.Builder builder = new AlertDialogConfig.Builder(context);


            @Override
            public DialogBuilder setTitle(int titleId) {
                builder.setTitle(context.getResources().getString(titleId));
                return this;
            }

            @Override
            public DialogBuilder setMessage(String message) {
                builder.setMessage(message);
                return this;
            }

            @Override
            public DialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
                builder.setPositiveText(context.getResources().getString(textId));
                positiveListener = listener;
                return this;
            }

            @Override
            public DialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
                builder.setNegativeText(context.getResources().getString(textId));
                negativeListener = listener;
                return this;
            }

            @Override
            public DialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
                cancelListener = listener;
                return this;
            }

            @Override
            public TaskControl show() {
                builder.setListener(new AlertDialogConfig.DialogListener() {
                    @Override
                    public void onPositive(DialogInterface i) {
                        if (positiveListener != null) {
                            positiveListener.onClick(i, DialogInterface.BUTTON_POSITIVE);
                        }
                    }

                    @Override
                    public void onNegative(DialogInterface i) {
                        if (negativeListener != null) {
                            negativeListener.onClick(i, DialogInterface.BUTTON_NEGATIVE);
                        }
                    }

                    @Override
                    public void onCancel(DialogInterface i) {
                        if (cancelListener != null && i != null) {
                            cancelListener.onCancel(i);
                        }
                    }
                });
                DownloadLogger.logVerbose(logTag, StringDecoder.decode(""), null);
                builder.setTheme(3);
                Dialog dialog = DownloadGlobals.getDownloadCallback().createDialog(builder.build());
                return new DialogHandle(dialog);
            }
        };
    }

    public DialogBuilder createBuilder(Context context) {
        return createNotification(context);
    }

    @Override
    public boolean isBackgroundAllowed() {
        return CryptoUtils3.isDeviceModelAllowed();
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    static class DialogHandle implements TaskControl {
        private Dialog dialog;

        public DialogHandle(Dialog popup) {
            if (popup != null) {
                this.dialog = popup;
                stop();
            }
        }

        @Override
        public void stop() {
            if (dialog != null) {
                dialog.show();
            }
        }

        @Override
        public boolean isRunning() {
            return dialog != null && dialog.isShowing();
        }
    }
}
