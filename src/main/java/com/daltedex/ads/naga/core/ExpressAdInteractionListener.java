package com.daltedex.ads.naga.core;

import android.view.View;

/** Hears an express ad: drawn (with its size in dp), shown, clicked, or not drawn. */
public interface ExpressAdInteractionListener {
    void onRenderSuccess(View view, int width, int height);

    void onRenderFail(View view, String message, int code);

    void onAdShow(View view);

    void onAdClicked(View view);
}
