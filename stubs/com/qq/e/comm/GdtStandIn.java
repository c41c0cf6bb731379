// Stand-in helper for the Tencent GDT ad SDK stand-ins (no such class in the SDK): posts load answers on the main
// thread, builds plain ad views and shows a "shown" ad as a plain dialog.
package com.qq.e.comm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class GdtStandIn {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private GdtStandIn() {
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    public static TextView adView(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        return view;
    }

    public static void onAttached(View view, Runnable onShow) {
        if (view.isAttachedToWindow()) {
            onShow.run();
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                onShow.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public static Dialog show(Activity activity, String text, Runnable onShow, Runnable onClick, Runnable onClose) {
        final Dialog dialog = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        Button close = new Button(activity);
        close.setText("×");
        close.setOnClickListener(v -> dialog.dismiss());
        TextView content = adView(activity, text);
        content.setOnClickListener(v -> onClick.run());
        root.addView(close);
        root.addView(content);
        dialog.setContentView(root);
        dialog.setOnShowListener(d -> onShow.run());
        dialog.setOnDismissListener(d -> onClose.run());
        dialog.show();
        return dialog;
    }
}
