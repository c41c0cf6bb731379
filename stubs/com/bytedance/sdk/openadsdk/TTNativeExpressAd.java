// Stand-in for the Pangle ad SDK's TTNativeExpressAd: render() answers with a plain text view as the rendered
// express view; that view fires the show callback once attached and the click callback when clicked;
// showInteractionExpressAd shows it in a plain dialog whose closing fires the dismiss callback.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.Map;

public class TTNativeExpressAd {
    private final AdSlot slot;
    private final int type;
    private final View view;
    private ExpressAdInteractionListener listener;
    private boolean destroyed;

    TTNativeExpressAd(Context context, AdSlot slot, int type) {
        this.slot = slot;
        this.type = type;
        this.view = TTStandIn.adView(context, "express ad " + slot.getCodeId());
        this.view.setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked(v, type);
        });
    }

    public View getExpressAdView() {
        return view;
    }

    public int getInteractionType() {
        return 2;
    }

    public Map<String, Object> getMediaExtraInfo() {
        return TTStandIn.mediaExtra(slot);
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        TTStandIn.post(() -> {
            if (listener == null || destroyed) {
                return;
            }
            listener.onRenderSuccess(view, slot.getExpressViewAcceptedWidth(), slot.getExpressViewAcceptedHeight());
            TTStandIn.onAttached(view, () -> {
                if (listener != null && !destroyed) listener.onAdShow(view, type);
            });
        });
    }

    public void showInteractionExpressAd(Activity activity) {
        TTStandIn.show(activity, view, () -> {
        }, () -> {
            if (listener instanceof AdInteractionListener) ((AdInteractionListener) listener).onAdDismiss();
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}
