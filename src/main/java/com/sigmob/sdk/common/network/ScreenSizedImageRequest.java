/*
 * An ImageLoader that caps decoded width at the screen's shorter side. That side is measured once,
 * at construction, from the window service's default display. Every two-argument get call goes
 * through this cap.
 */
package com.sigmob.sdk.common.network;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import com.sigmob.volley.RequestQueue;
import com.sigmob.volley.toolbox.ImageLoader;

import to.jp.df.download.StringDecoder;

class ScreenSizedImageRequest extends ImageLoader {
    private final int screenSide;

    ScreenSizedImageRequest(RequestQueue queue, Context applicationContext, ImageLoader.ImageCache imageCache) {
        super(queue, imageCache);
        WindowManager wm = (WindowManager) applicationContext.getSystemService(StringDecoder.decode(""));
        if (wm == null) {
            // If no window manager is available, the width cap falls back to 320 pixels.
            this.screenSide = 320;
        } else {
            Display display = wm.getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            this.screenSide = Math.min(point.x, point.y);
        }
    }

    @Override
    public ImageLoader.ImageContainer get(String requestUrl, ImageLoader.ImageListener imageListener) {
        // The maximum width is the short screen side and the maximum height is 0, which Volley's
        // ImageLoader treats as no height limit. For example, on a 1080x2340 display an image is
        // decoded at most 1080 pixels wide.
        return super.get(requestUrl, imageListener, this.screenSide, 0);
    }
}
