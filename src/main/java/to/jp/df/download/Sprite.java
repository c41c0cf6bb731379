/*
 * Mutable holder for one rendered object's position, scale, rotation, alpha, draw order, frame
 * index and bitmap, each reached through a plain getter and setter with no range checks. All
 * numbers start at 0, so a new sprite has scale 0 and alpha 0 until they are set, and image starts
 * null.
 */
package to.jp.df.download;

import android.graphics.Bitmap;

/**
 * 精灵实体类，表示渲染时一个物体的位置、状态等元数据
 */
public final class Sprite {

    private float x;
    private float y;
    private float scale;
    private float rotation;
    private float alpha;
    /**
     * No ordering is applied here; any sorting by this value happens outside the class.
     */
    private int zIndex;
    private int frameIndex;
    /**
     * Held by reference; setImage stores the given Bitmap without copying or recycling the old
     * one.
     */
    private Bitmap image;

    public final float getX() {
        return x;
    }

    public final void setX(float value) {
        x = value;
    }

    public final float getY() {
        return y;
    }

    public final void setY(float value) {
        y = value;
    }

    public final float getScale() {
        return scale;
    }

    public final void setScale(float value) {
        scale = value;
    }

    public final float getRotation() {
        return rotation;
    }

    public final void setRotation(float value) {
        rotation = value;
    }

    public final float getAlpha() {
        return alpha;
    }

    public final void setAlpha(float value) {
        alpha = value;
    }

    public final void setZIndex(int value) {
        zIndex = value;
    }

    public final int getZIndex() {
        return zIndex;
    }

    public final int getFrameIndex() {
        return frameIndex;
    }

    public final void setFrameIndex(int value) {
        frameIndex = value;
    }

    public final void setImage(Bitmap value) {
        image = value;
    }

    public final Bitmap getImage() {
        return image;
    }
}
