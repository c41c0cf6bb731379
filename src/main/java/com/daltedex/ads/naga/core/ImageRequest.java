package com.daltedex.ads.naga.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;

import to.jp.df.download.StringDecoder;

/** Loads an ad image (url, or the placeholder url) into an ImageView, through the SDK's image cache. */
public class ImageRequest {
    public final Context context;
    public String url;
    public String placeholder;
    public boolean cacheEnabled;

    public ImageRequest(Context context) {
        this.context = context;
    }

    public void into(final ImageView view) {
        final String source = url != null ? url : placeholder;
        if (view == null || !HashUtil.isHttpUrl(source)) {
            return;
        }
        ExecutorHolder.executor.execute(() -> {
            Bitmap bitmap = null;
            try {
                File file = AdUtils.getMemoryCachedFile(source, StringDecoder.decode(""));
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            } catch (Exception ignored) {
                // the view keeps its placeholder
            }
            final Bitmap loaded = bitmap;
            if (loaded != null) {
                MainThreadHelper.post(() -> view.setImageBitmap(loaded));
            }
        });
    }

    public void bindView(ImageView view) {
        into(view);
    }

    public void load(ImageView view) {
        into(view);
    }
}
