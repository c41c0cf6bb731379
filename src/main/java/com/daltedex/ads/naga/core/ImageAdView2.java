/*
 * Shows one image creative that stretches to fill the container. setData first runs the parent's
 * setData, then requires an http URL and records a timestamp before calling showImage. showImage
 * builds a click-aware ImageView, starts a cached image request for it, records another timestamp,
 * adds the view and calls onContentAdded. Finally it adds a pre-draw listener. A bad URL becomes
 * IMAGE_URL_INVALID, and an exception during display becomes IMAGE_LOAD_FAILED.
 */
package com.daltedex.ads.naga.core;

import android.content.Context;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import to.jp.df.download.StringDecoder;

public class ImageAdView2 extends ImageAdContainer {
    public ImageAdView2(@NonNull Context context) {
        super(context);
    }

    public static AdData2 getAdData(ImageAdView2 view) {
        return view.adData;
    }

    public static boolean isActive(ImageAdView2 view) {
        return view.active;
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    public final void showImage() {
        ImageView iv = new ImageView(context);
        // FIT_XY stretches the image to both dimensions and ignores its aspect ratio.
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        iv.setOnClickListener(new ImageAdClickListener(this));
        ImageRequest request = AdUtils.createTracker(context);
        // The request fields are set before into is called with the target view.
        request.cacheEnabled = true;
        request.url = adData.config.imageUrl;
        request.into(iv);
        // A second timestamp, taken after the image request is handed off; setData stores one
        // before showImage.
        adSession.putExtra(StringDecoder.decode(""), String.valueOf(SystemClock.elapsedRealtime()));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = Gravity.CENTER;
        addView(iv, params);
        onContentAdded();
        if (getViewTreeObserver().isAlive()) {
            getViewTreeObserver().addOnPreDrawListener(new ImageAdPreDrawListener(this));
        }
    }

    @Override
    public void setData(@NonNull AdData2 adData) throws AdException {
        super.setData(adData);
        // Reads this.adData, which the parent's setData has just stored.
        if (!HashUtil.isHttpUrl(this.adData.config.imageUrl)) {
            throw new AdException(AdErrorCode.IMAGE_URL_INVALID);
        }
        try {
            adSession.putExtra(StringDecoder.decode(""), String.valueOf(SystemClock.elapsedRealtime()));
            showImage();
        } catch (Exception e) {
            throw new AdException(AdErrorCode.IMAGE_LOAD_FAILED);
        }
    }

    public static void removePreDrawListener(ImageAdView2 view, ViewTreeObserver.OnPreDrawListener listener) {
        if (view.getViewTreeObserver().isAlive()) {
            view.getViewTreeObserver().removeOnPreDrawListener(listener);
        }
    }
}
