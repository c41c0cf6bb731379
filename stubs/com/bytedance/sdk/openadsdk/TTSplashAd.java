// Stand-in for the Pangle ad SDK's TTSplashAd: the splash view is a plain text view that fires the show callback
// once attached and the click callback when clicked.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

public class TTSplashAd {
    private final View view;
    private AdInteractionListener listener;

    TTSplashAd(Context context, AdSlot slot) {
        view = TTStandIn.adView(context, "splash ad " + slot.getCodeId());
        view.setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked(v, getInteractionType());
        });
        TTStandIn.onAttached(view, () -> {
            if (listener != null) listener.onAdShow(view, getInteractionType());
        });
    }

    public int getInteractionType() {
        return 2;
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
