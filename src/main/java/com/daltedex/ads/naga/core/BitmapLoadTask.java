package com.daltedex.ads.naga.core;

import android.graphics.Bitmap;

/** Blurs the video's placeholder picture into the mask shown behind the video. */
public class BitmapLoadTask {
    public final AdVideoView view;

    public BitmapLoadTask(AdVideoView view) {
        this.view = view;
    }

    public Bitmap load(Bitmap source) {
        Bitmap copy = source.copy(Bitmap.Config.ARGB_8888, true);
        return AdUtils.blurBitmap(copy, 10);
    }

    public void onLoaded(Bitmap blurred) {
        if (blurred != null && view.maskView != null) {
            view.maskView.setImageBitmap(blurred);
        }
    }
}
