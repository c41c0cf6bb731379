/*
 * Dialog that collects a name and an ID number for verification through AntiAddictionManager;
 * touching outside it does not cancel it. The constructor sets the layout, the width and the
 * listeners. Close goes through VerifiedCloseListener. OK goes through VerifiedOkListener to
 * submitVerification, unless the user is already verified, in which case OK shows dimmed certified
 * text and has no listener. A submission reaches AntiAddictionManager only when both fields have
 * text and the ID passes IdCardValidator, and the dialog dismisses only when that call reports
 * success.
 */
package to.jp.df.download;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import feka.game.coins.R;

public final class VerifiedDialog extends Dialog {
    private final Context context;

    /**
     * Static entry point so that VerifiedOkListener can reach the private submitVerification.
     */
    public static final void submitFromOkClick(VerifiedDialog verifiedDialog) {
        verifiedDialog.submitVerification();
    }

    public VerifiedDialog(Context context2) {
        super(context2, R.style.CusDialog);
        Checks.checkParameterIsNotNull(context2, StringDecoder.decode(""));
        this.context = context2;
        setupWindow();
    }

    private final void setupWindow() {
        // The content view must be set before setupListeners runs, because its findViewById
        // lookups need this layout.
        setContentView(R.layout.layout_verified_dialog_view);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window != null ? window.getAttributes() : null;
        if (attributes != null) {
            // Width is the smaller of 360dp and 88% of the screen width, truncated to int. For
            // example, if 360dp is 1080px on a 1080px-wide screen, 0.88*1080 = 950.4 becomes 950,
            // and 950 wins.
            attributes.width = Math.min(ScreenUtils.INSTANCE.dpToPixels(getContext(), 360.0f), (int) (((double) ScreenUtils.INSTANCE.getScreenWidth(getContext())) * 0.88d));
        }
        Window window2 = getWindow();
        if (window2 != null) {
            window2.setAttributes(attributes);
        }
        setupListeners();
    }

    private final void setupListeners() {
        ((ImageView) findViewById(R.id.iv_close)).setOnClickListener(new VerifiedCloseListener(this));
        // Checked only once, at construction, so becoming verified while the dialog is open does
        // not change the OK button.
        if (AntiAddictionManager.isVerified()) {
            TextView textView = (TextView) findViewById(R.id.tv_ok);
            Checks.checkExpressionValueIsNotNull(textView, StringDecoder.decode(""));
            textView.setText(getContext().getString(R.string.certified));
            TextView textView2 = (TextView) findViewById(R.id.tv_ok);
            Checks.checkExpressionValueIsNotNull(textView2, StringDecoder.decode(""));
            textView2.setAlpha(0.5f);
            return;
        }
        ((TextView) findViewById(R.id.tv_ok)).setOnClickListener(new VerifiedOkListener(this));
    }

    /**
     * Every failure path ends in a toast and submits nothing: an empty field and an ID rejected by
     * IdCardValidator both show input_error.
     */
    private final void submitVerification() {
        boolean z = false;
        EditText editText = (EditText) findViewById(R.id.et_name);
        Checks.checkExpressionValueIsNotNull(editText, StringDecoder.decode(""));
        Editable text = editText.getText();
        Checks.checkExpressionValueIsNotNull(text, StringDecoder.decode(""));
        // The ID field is read only when the name is non-empty, so z becomes true only when both
        // fields have text.
        if (text.length() > 0) {
            EditText editText2 = (EditText) findViewById(R.id.et_user_id);
            Checks.checkExpressionValueIsNotNull(editText2, StringDecoder.decode(""));
            Editable text2 = editText2.getText();
            Checks.checkExpressionValueIsNotNull(text2, StringDecoder.decode(""));
            if (text2.length() > 0) {
                z = true;
            }
        }
        if (!z) {
            ToastHelper toastHelper = ToastHelper.INSTANCE;
            Context context2 = getContext();
            String string = getContext().getString(R.string.input_error);
            Checks.checkExpressionValueIsNotNull(string, StringDecoder.decode(""));
            toastHelper.showToast(context2, string);
        } else if (IdCardValidator.instance.isValid(((EditText) findViewById(R.id.et_user_id)).getText().toString())) {
            String obj = ((EditText) findViewById(R.id.et_name)).getText().toString();
            String obj2 = ((EditText) findViewById(R.id.et_user_id)).getText().toString();
            // Name and ID go to AntiAddictionManager, with 1 passed through unchanged. On success
            // the callback shows a toast and dismisses the dialog; on failure it shows a try-again
            // toast and leaves the dialog open with its inputs.
            AntiAddictionManager.submitVerification(obj, obj2, 1, new AntiAddictionManager.ResultCallback() {
                @Override
                public void onResult(boolean z) {
                    if (z) {
                        ToastHelper toastHelper = ToastHelper.INSTANCE;
                        Context context2 = VerifiedDialog.this.getContext();
                        String string = VerifiedDialog.this.getContext().getString(R.string.verified_success);
                        Checks.checkExpressionValueIsNotNull(string, StringDecoder.decode(""));
                        toastHelper.showToast(context2, string);
                        VerifiedDialog.this.dismiss();
                    } else {
                        ToastHelper toastHelper = ToastHelper.INSTANCE;
                        Context context2 = VerifiedDialog.this.getContext();
                        String string = VerifiedDialog.this.getContext().getString(R.string.verified_error_try_again_later);
                        Checks.checkExpressionValueIsNotNull(string, StringDecoder.decode(""));
                        toastHelper.showToast(context2, string);
                    }
                }
            });
        } else {
            ToastHelper toastHelper2 = ToastHelper.INSTANCE;
            Context context3 = getContext();
            String string2 = getContext().getString(R.string.input_error);
            Checks.checkExpressionValueIsNotNull(string2, StringDecoder.decode(""));
            toastHelper2.showToast(context3, string2);
        }
    }
}
