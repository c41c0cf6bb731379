package com.daltedex.ads.naga.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/** The SDK's small icons (close, volume, play, pause, replay ...): plain shapes drawn in code. */
public enum ImageAssets {
    closeIcon(0xFFFFFFFF, true),
    volumeOnIcon(0xFF4CAF50, false),
    volumeOffIcon(0xFF9E9E9E, false),
    replayIcon(0xFF2196F3, false),
    replayImage(0xFF2196F3, false),
    muteImage(0xFF9E9E9E, false),
    fullscreenImage(0xFFFFC107, false),
    soundOnImage(0xFF4CAF50, false),
    soundOffImage(0xFF9E9E9E, false),
    thumbImage(0xFFFFFFFF, false),
    PLAY_ICON(0xFF4CAF50, false),
    PAUSE_ICON(0xFFFF9800, false);

    private final int color;
    private final boolean cross;
    private Bitmap bitmap;

    ImageAssets(int color, boolean cross) {
        this.color = color;
        this.cross = cross;
    }

    public synchronized Bitmap getBitmap() {
        if (bitmap == null) {
            int size = 48;
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(0x99000000);
            canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
            paint.setColor(color);
            paint.setStrokeWidth(5f);
            if (cross) {
                canvas.drawLine(14, 14, size - 14, size - 14, paint);
                canvas.drawLine(size - 14, 14, 14, size - 14, paint);
            } else {
                canvas.drawCircle(size / 2f, size / 2f, size / 4f, paint);
            }
        }
        return bitmap;
    }
}
