/*
 * Holds the settings for an alert dialog as public fields, filled once from a nested builder whose
 * setters each store one value and return the builder for chaining. build passes the builder to a
 * private constructor that copies every setting across, and the listener interface receives the
 * dialog on a positive, negative or cancel outcome.
 */
package to.jp.df.download;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

public class AlertDialogConfig {

    public String title;
    public String message;
    public String positiveText;
    public String negativeText;
    /**
     * Starts as true, but the constructor overwrites it with the builder's flag, which is false
     * unless setCancelable(true) is called.
     */
    public boolean cancelable = true;
    public Context context;
    public Drawable icon;
    /**
     * Stays zero unless setTheme is called on the builder.
     */
    public int themeRes;
    public DialogListener listener;
    public View view;

    /**
     * Reachable only through Builder.build; it copies references, so the context, icon, view and
     * listener objects are shared with the builder.
     */
    private AlertDialogConfig(Builder builder) {
        context = builder.context;
        title = builder.title;
        message = builder.message;
        positiveText = builder.positiveText;
        negativeText = builder.negativeText;
        cancelable = builder.cancelable;
        icon = builder.icon;
        listener = builder.listener;
        view = builder.view;
        themeRes = builder.themeRes;
    }

    public static final class Builder {
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private boolean cancelable;
        private Drawable icon;
        private Context context;
        /**
         * Has no setter, so a custom view must be assigned to this public field directly before
         * build.
         */
        public View view;
        private DialogListener listener;
        public int themeRes;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public Builder setListener(DialogListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setTheme(int themeRes) {
            this.themeRes = themeRes;
            return this;
        }

        public AlertDialogConfig build() {
            return new AlertDialogConfig(this);
        }
    }

    public interface DialogListener {
        void onPositive(DialogInterface dialog);
        void onNegative(DialogInterface dialog);
        void onCancel(DialogInterface dialog);
    }

}
