// Stand-in for the Kuaishou ad SDK's KsFeedAd: its feed view is a plain text view that fires the show callback
// once attached and the click callback when clicked.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public class KsFeedAd {
    private final long posId;
    private AdInteractionListener listener;

    KsFeedAd(long posId) {
        this.posId = posId;
    }

    public View getFeedView(Context context) {
        View view = KsStandIn.adView(context, "feed ad " + posId);
        view.setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked();
        });
        KsStandIn.onAttached(view, () -> {
            if (listener != null) listener.onAdShow();
        });
        return view;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();
    }
}
