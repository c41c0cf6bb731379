// Stand-in for the Kuaishou ad SDK's KsNativeAd: plain texts and one image built from the placement; the views
// registered for interaction fire the show callback once attached and the click callback when clicked.
package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

public class KsNativeAd {
    public static final int MATERIAL_TYPE_SINGLE_IMAGE = 2;

    private final long posId;
    private final int index;

    KsNativeAd(long posId, int index) {
        this.posId = posId;
        this.index = index;
    }

    public String getActionDescription() {
        return "open";
    }

    public String getAdDescription() {
        return "ad " + posId + "-" + index;
    }

    public String getAppIconUrl() {
        return null;
    }

    public String getAppName() {
        return "ad " + posId;
    }

    public List<KsImage> getImageList() {
        return Collections.singletonList(new KsImage(null, 690, 388));
    }

    public int getMaterialType() {
        return MATERIAL_TYPE_SINGLE_IMAGE;
    }

    public Bitmap getSdkLogo() {
        return null;
    }

    public KsImage getVideoCoverImage() {
        return null;
    }

    public View getVideoView(Context context, boolean autoPlayMuted) {
        return null;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener) {
        if (listener == null) {
            return;
        }
        if (clickViews != null) {
            for (View v : clickViews) {
                v.setOnClickListener(view -> listener.onAdClicked(view, this));
            }
        }
        KsStandIn.onAttached(container, () -> listener.onAdShow(this));
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);
    }
}
