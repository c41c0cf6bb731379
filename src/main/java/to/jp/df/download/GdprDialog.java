/*
 * Modal consent dialog that shows a description with two clickable terms and three buttons, and
 * reports each choice to a GdprDialogListener. The constructor sets the layout, width and click
 * handlers at once, so the listener may still be null when the dialog appears; every callback path
 * checks for null. The click listener classes reach the private listener through the static
 * getListener accessor.
 */
package to.jp.df.download;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import feka.game.coins.R;

public final class GdprDialog extends Dialog {
    private final Context context;
    /**
     * Null until setListener is called; clicks before then notify no one.
     */
    private GdprDialogListener listener;

    public interface GdprDialogListener {
        void onAgree();
        void onClose();
        void onPrivacyPolicyClick();
        void onUserAgreementClick();
    }

    /**
     * context must be stored before initView, because initDescription reads this.context for its
     * strings and color.
     */
    public GdprDialog(Context context) {
        super(context, R.style.CusDialog);
        Checks.checkParameterNotNull(context, Endecoder.decode(""));
        this.context = context;
        initView();
    }

    public static final GdprDialogListener getListener(GdprDialog dialog) {
        return dialog.listener;
    }

    /**
     * Null is rejected through Checks, so once set the listener can be replaced but not cleared.
     */
    public final void setListener(GdprDialogListener listener) {
        Checks.checkParameterNotNull(listener, Endecoder.decode(""));
        this.listener = listener;
    }

    private final void initView() {
        setContentView(R.layout.layout_gdpr_dialog_view);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window != null ? window.getAttributes() : null;
        if (lp != null) {
            // Width is the smaller of 360 dp converted by DisplayUtils and 88% of the screen
            // width: if both return 1080 px, 0.88 × 1080 = 950.4, truncated to 950 px.
            lp.width = Math.min(DisplayUtils.dpToPx(getContext(), 360.0f), (int) (((double) DisplayUtils.getScreenWidth(getContext())) * 0.88d));
        }
        Window window2 = getWindow();
        if (window2 != null) {
            window2.setAttributes(lp);
        }
        initDescription();
        initListeners();
    }

    /**
     * The close icon and the cancel text both end in onClose; the ok text calls onAgree and then
     * dismisses the dialog.
     */
    private final void initListeners() {
        ((ImageView) findViewById(R.id.iv_close)).setOnClickListener(new CloseClickListener(this));
        ((TextView) findViewById(R.id.tv_cancel)).setOnClickListener(new CancelClickListener(this));
        ((TextView) findViewById(R.id.tv_ok)).setOnClickListener(new OkClickListener(this));
    }

    private final void initDescription() {
        String userAgreementText = this.context.getString(R.string.launch_gdpr_user_agreement);
        String privacyText = this.context.getString(R.string.launch_gdpr_privacy_policy);
        // The privacy term and the user-agreement term are substituted, in that order, as the
        // format arguments of the description string.
        String desc = this.context.getString(R.string.launch_gdpr_desc, new Object[]{privacyText, userAgreementText});
        SpannableString content = new SpannableString(desc);
        int textColor = ContextCompat.getColor(this.context, R.color.color_a31913);
        HtmlFormatter htmlFormatter = HtmlFormatter.INSTANCE;
        Checks.checkValueNotNull(desc, Endecoder.decode(""));
        Checks.checkValueNotNull(userAgreementText, Endecoder.decode(""));
        // Each span runs the base ClickSpan onClick first, then forwards to the matching listener
        // method if a listener is set.
        htmlFormatter.applyClickableSpan(content, desc, userAgreementText, new AgreementText.ClickSpan(textColor) {
            @Override
            public void onClick(View view) {
                Checks.checkParameterNotNull(view, Endecoder.decode(""));
                super.onClick(view);
                GdprDialogListener dialogListener = GdprDialog.getListener(GdprDialog.this);
                if (dialogListener != null) {
                    dialogListener.onUserAgreementClick();
                }
            }
        });
        htmlFormatter = HtmlFormatter.INSTANCE;
        Checks.checkValueNotNull(privacyText, Endecoder.decode(""));
        htmlFormatter.applyClickableSpan(content, desc, privacyText, new AgreementText.ClickSpan(textColor) {
            @Override
            public void onClick(View view) {
                Checks.checkParameterNotNull(view, Endecoder.decode(""));
                super.onClick(view);
                GdprDialogListener dialogListener = GdprDialog.getListener(GdprDialog.this);
                if (dialogListener != null) {
                    dialogListener.onPrivacyPolicyClick();
                }
            }
        });
        TextView textView = (TextView) findViewById(R.id.tv_desc);
        if (textView != null) {
            textView.setText(content);
        }
        // Without LinkMovementMethod the TextView does not route taps to clickable spans in
        // content, so the two term callbacks would never fire.
        textView = (TextView) findViewById(R.id.tv_desc);
        if (textView != null) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
