/*
 * Mutable holder for one sprite's drawing values: x and y offsets, width, height, rotation,
 * colour, alpha and a bitmap. Each getter returns the field as stored, and each setter stores its
 * argument without range checks. Numeric fields start at zero and the bitmap starts as null until
 * set.
 */
package to.jp.df.download;

import android.graphics.Bitmap;

public class SpriteInfo {
    private float offsetX;
    private float offsetY;
    private float width;
    private float height;
    private float rotation;
    /**
     * Colour is kept as a single packed int; no channel is split out here.
     */
    private int color;
    /**
     * The setter stores the caller's Bitmap reference, so later changes to that bitmap show
     * through here.
     */
    private Bitmap bitmap;
    /**
     * Stored as given, with no clamping, so values outside the usual 0 to 255 range pass through
     * unchanged.
     */
    private int alpha;

    public float getOffsetX() {
        return this.offsetX;
    }

    public void setOffsetX(float offsetX2) {
        this.offsetX = offsetX2;
    }

    public float getOffsetY() {
        return this.offsetY;
    }

    public void setOffsetY(float offsetY2) {
        this.offsetY = offsetY2;
    }

    public float getWidth() {
        return this.width;
    }

    public void setWidth(float width2) {
        this.width = width2;
    }

    public float getHeight() {
        return this.height;
    }

    public void setHeight(float height2) {
        this.height = height2;
    }

    public float getRotation() {
        return this.rotation;
    }

    public void setRotation(float rotation2) {
        this.rotation = rotation2;
    }

    public int getColor() {
        return this.color;
    }

    public void setColor(int color2) {
        this.color = color2;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public void setBitmap(Bitmap bitmap2) {
        this.bitmap = bitmap2;
    }

    public int getAlpha() {
        return this.alpha;
    }

    public void setAlpha(int alpha2) {
        this.alpha = alpha2;
    }
}
