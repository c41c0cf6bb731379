/*
 * Shows a feedback dialog with a single OK view bound to FeedBackOkClickListener. That listener
 * reads the optional feedBackListener through the static getter and then dismisses the dialog.
 * initView sets the layout, blocks dismissal by outside touch, limits the width and attaches the
 * listener.
 */
package to.jp.df.download;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import feka.game.coins.R;

public final class FeedBackHelpfulDialog extends Dialog {
    private final Context context;
    private View.OnClickListener feedBackListener;

    public FeedBackHelpfulDialog(Context context2) {
        super(context2, R.style.CusDialog);
        this.context = context2;
        initView();
    }

    public static final View.OnClickListener getFeedBackListener(FeedBackHelpfulDialog feedBackHelpfulDialog) {
        return feedBackHelpfulDialog.feedBackListener;
    }

    /**
     * Set this before the user taps OK for the callback to run. Passing null means OK only
     * dismisses the dialog.
     */
    public final void setFeedBackListener(View.OnClickListener onClickListener) {
        this.feedBackListener = onClickListener;
    }

    private final void initView() {
        setContentView(R.layout.layout_feed_back_helpful_dialog_view);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = null;
        if (window != null) {
            layoutParams = window.getAttributes();
        }
        if (layoutParams != null) {
            Context context2 = getContext();
            // The width is the smaller of 360 dp and 85% of the screen width; on a 1000 px wide
            // screen the second value is 850 px.
            layoutParams.width = Math.min(DeviceInfo2.dpToPx(context2, 360.0f), (int) (((double) DeviceInfo2.getScreenWidth(getContext())) * 0.85d));
        }
        Window window2 = getWindow();
        if (window2 != null) {
            window2.setAttributes(layoutParams);
        }
        initListener();
    }

    private final void initListener() {
        ((TextView) findViewById(R.id.tv_feed_back_ok)).setOnClickListener(new FeedBackOkClickListener(this));
    }
}
