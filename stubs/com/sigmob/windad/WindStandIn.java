// Stand-in helper for the Sigmob ad SDK stand-ins (no such class in the SDK): posts load answers on the main thread
// and shows a "shown" ad as a plain dialog (content click = ad click, close button = close).
package com.sigmob.windad;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class WindStandIn {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private WindStandIn() {
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    public static Dialog show(Activity activity, String text, Runnable onShow, Runnable onClick, Runnable onClose) {
        final Dialog dialog = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        Button close = new Button(activity);
        close.setText("×");
        close.setOnClickListener(v -> dialog.dismiss());
        TextView content = new TextView(activity);
        content.setText(text);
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
