package com.daltedex.ads.naga.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/** The SDK's small icons (close, volume, play, pause, replay ...): plain shapes drawn in code, each with its word. */
public enum ImageAssets {
    closeIcon(0xFFFFFFFF, "Close"),
    volumeOnIcon(0xFF4CAF50, "Sound"),
    volumeOffIcon(0xFF9E9E9E, "Muted"),
    replayIcon(0xFF2196F3, "Replay"),
    replayImage(0xFF2196F3, "Replay"),
    muteImage(0xFF9E9E9E, "Muted"),
    fullscreenImage(0xFFFFC107, "Full"),
    soundOnImage(0xFF4CAF50, "Sound"),
    soundOffImage(0xFF9E9E9E, "Muted"),
    thumbImage(0xFFFFFFFF, ""),
    PLAY_ICON(0xFF4CAF50, "Play"),
    PAUSE_ICON(0xFFFF9800, "Pause");

    private final int color;
    private final String word;
    private Bitmap bitmap;

    ImageAssets(int color, String word) {
        this.color = color;
        this.word = word;
    }

    public synchronized Bitmap getBitmap() {
        if (bitmap == null) {
            int height = 48;
            int width = word.isEmpty() ? height : 112;
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(color);
            canvas.drawRoundRect(0, 0, width, height, height / 2f, height / 2f, paint);
            paint.setColor(0xFF1A1A1A);
            paint.setTextSize(22f);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(word, width / 2f, height / 2f - (paint.ascent() + paint.descent()) / 2f, paint);
        }
        return bitmap;
    }
}
