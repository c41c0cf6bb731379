/*
 * Builds a modal dialog that shows the clear-data tip text and connects its close icon, cancel
 * view and OK view to separate click listeners, each holding a reference back to this dialog. The
 * constructor applies the custom dialog style and then calls initView. initView inflates the
 * layout, sizes the window, fills the description and attaches the listeners last, so views are
 * looked up only after setContentView. The firstStep flag starts true and is read and written
 * through static accessors that take the dialog as a parameter.
 */
package to.jp.df.download;

import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import feka.game.coins.R;

public final class ClearDataDialog extends Dialog {
    private final Context context;
    private boolean firstStep;

    public ClearDataDialog(Context context2) {
        super(context2, R.style.CusDialog);
        this.context = context2;
        this.firstStep = true;
        initView();
    }

    public static final void setFirstStep(ClearDataDialog clearDataDialog, boolean z) {
        clearDataDialog.firstStep = z;
    }

    public static final boolean getFirstStep(ClearDataDialog clearDataDialog) {
        return clearDataDialog.firstStep;
    }

    private final void initView() {
        setContentView(R.layout.layout_clear_data_dialog_view);
        // Touches outside the window leave the dialog open.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = null;
        if (window != null) {
            layoutParams = window.getAttributes();
        }
        if (layoutParams != null) {
            Context context2 = getContext();
            // The width is the smaller of 360 dp and 88% of the screen width. For example, if
            // dpToPx gives 1080 px and the screen is 1080 px wide, 1080 * 0.88 = 950.4 truncates
            // to 950, so 950 is used.
            layoutParams.width = Math.min(DeviceInfo2.dpToPx(context2, 360.0f), (int) (((double) DeviceInfo2.getScreenWidth(getContext())) * 0.88d));
        }
        Window window2 = getWindow();
        if (window2 != null) {
            window2.setAttributes(layoutParams);
        }
        HtmlFormatter htmlFormatter = HtmlFormatter.INSTANCE;
        String string = getContext().getString(R.string.clear_data_tips);
        // The tip string goes through HtmlFormatter with two decoded arguments, so the TextView
        // gets styled Spanned text instead of a plain string.
        Spanned format = htmlFormatter.format(string, StringDecoder.decode(""), StringDecoder.decode(""));
        TextView textView = (TextView) findViewById(R.id.tv_desc);
        textView.setText(format);
        initListener();
    }

    private final void initListener() {
        ((ImageView) findViewById(R.id.iv_close)).setOnClickListener(new FirstDismissClickListener(this));
        ((TextView) findViewById(R.id.tv_cancel)).setOnClickListener(new DismissClickListener(this));
        ((TextView) findViewById(R.id.tv_ok)).setOnClickListener(new OkClickListener2(this));
    }
}
