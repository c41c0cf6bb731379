// Stand-in helper for the Kuaishou ad SDK stand-ins (no such class in the SDK): posts the load answers on the
// main thread and shows a "shown" ad as a plain dialog (content click = ad click, close button = page dismiss).
package com.kwad.sdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

final class KsStandIn {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private KsStandIn() {
    }

    static void post(Runnable r) {
        MAIN.post(r);
    }

    static TextView adView(android.content.Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        return view;
    }

    static Dialog show(Activity activity, String text, Runnable onShow, Runnable onClick, Runnable onClose) {
        final Dialog dialog = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView content = adView(activity, text);
        content.setOnClickListener(v -> onClick.run());
        Button close = new Button(activity);
        close.setText("×");
        close.setOnClickListener(v -> dialog.dismiss());
        root.addView(close);
        root.addView(content);
        dialog.setContentView(root);
        dialog.setOnShowListener(d -> onShow.run());
        dialog.setOnDismissListener(d -> onClose.run());
        dialog.show();
        return dialog;
    }

    /** Runs onShow once the view is attached to a window. */
    static void onAttached(View view, Runnable onShow) {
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
}
