package to.jp.df.download;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import feka.game.coins.R;

public final class ConfirmDialog extends Dialog {
    private final Context context;
    private String tag;
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;

    public ConfirmDialog(Context context) {
        super(context, R.style.CusDialog);
        Checks.checkNotNullParameter(context, StringDecoder.decode(""));
        this.context = context;
        this.setupWindow();
    }

    public final void setConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }

    public final void updateTitle(String title, String tag) {
        this.tag = tag;
        if (title != null) {
            TextView tv = (TextView) this.findViewById(R.id.tv_dialog_title);
            if (tv != null) {
                tv.setText(title);
            }
        }
    }

    private final void setupWindow() {
        this.setContentView(R.layout.view_dialog_common);
        this.setCanceledOnTouchOutside(false);
        Window window = this.getWindow();
        WindowManager.LayoutParams attributes;
        if (window != null) {
            attributes = window.getAttributes();
        } else {
            attributes = null;
        }

        WindowManager.LayoutParams params = attributes;
        if (params != null) {
            // Width is the smaller of 360dp and 85% of the screen width
            int standardWidth = DeviceInfo2.dpToPx(this.getContext(), 360.0F);
            int screenWidth = DeviceInfo2.getScreenWidth(this.getContext());
            int scaledWidth = (int)((double)screenWidth * 0.85D);
            params.width = Math.min(standardWidth, scaledWidth);
        }

        window = this.getWindow();
        if (window != null) {
            window.setAttributes(params);
        }

        this.initListeners();
    }

    private final void initListeners() {
        TextView view = (TextView)this.findViewById(R.id.tv_dialog_confirm);
        if (view != null) {
            view.setOnClickListener((View.OnClickListener)(new ConfirmClickListener(this)));
        }

        view = (TextView)this.findViewById(R.id.tv_dialog_cancel);
        if (view != null) {
            view.setOnClickListener((View.OnClickListener)(new CancelClickListener2(this)));
        }

        this.setOnKeyListener((DialogInterface.OnKeyListener)(new BackKeyListener() {
            @Override
            public void onBackPressed() {
                View.OnClickListener listener = ConfirmDialog.getCancelListener(ConfirmDialog.this);
                if (listener != null) {
                    listener.onClick((TextView)ConfirmDialog.this.findViewById(R.id.tv_dialog_cancel));
                }

                if (Checks.areEqual(tag, StringDecoder.decode(""))) {
                    EventTracker.INSTANCE.track(StringDecoder.decode(""));
                }
            }
        }));
    }

    public static final String getTag(ConfirmDialog dialog) {
        return dialog.tag;
    }

    public static final View.OnClickListener getConfirmListener(ConfirmDialog dialog) {
        return dialog.confirmListener;
    }

    public static final View.OnClickListener getCancelListener(ConfirmDialog dialog) {
        return dialog.cancelListener;
    }
}
