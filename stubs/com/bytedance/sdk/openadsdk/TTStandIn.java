// Stand-in helper for the Pangle ad SDK stand-ins (no such class in the SDK): posts load answers on the main
// thread, builds plain ad views and shows a "shown" ad as a plain dialog (content click = ad click, close button
// = close).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

final class TTStandIn {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private TTStandIn() {
    }

    static void post(Runnable r) {
        MAIN.post(r);
    }

    static TextView adView(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        return view;
    }

    static Dialog show(Activity activity, View content, Runnable onShow, Runnable onClose) {
        final Dialog dialog = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        Button close = new Button(activity);
        close.setText("×");
        close.setOnClickListener(v -> dialog.dismiss());
        root.addView(close);
        if (content.getParent() != null) {
            ((android.view.ViewGroup) content.getParent()).removeView(content);
        }
        root.addView(content);
        dialog.setContentView(root);
        dialog.setOnShowListener(d -> onShow.run());
        dialog.setOnDismissListener(d -> onClose.run());
        dialog.show();
        return dialog;
    }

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

    /** The media extra info of an ad: what the slot carried, and a price of 0 for any key not set. */
    static HashMap<String, Object> mediaExtra(AdSlot slot) {
        HashMap<String, Object> map = new HashMap<String, Object>() {
            @Override
            public Object get(Object key) {
                Object v = super.get(key);
                return v != null ? v : Integer.valueOf(0);
            }
        };
        if (slot.getMediaExtra() != null) {
            map.put("media_extra", slot.getMediaExtra());
        }
        return map;
    }
}
