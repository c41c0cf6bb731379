package com.daltedex.ads.naga;

import android.view.View;

import com.daltedex.ads.naga.core.ExpressAdInteractionListener;

/** A native ad the SDK draws itself (a template view) for the host to place. */
public interface NativeExpressAd {
    void setExpressInteractionListener(ExpressAdInteractionListener listener);

    View getExpressAdView();

    void setDislikeCallback(DislikeInteractionCallback callback);

    void setExpressColor(ExpressColorConfig config);

    void render();
}
