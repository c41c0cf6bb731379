/*
 * Creates sprites for falling flakes. Each sprite gets a random size between 3% and 13% of the
 * view width, a random start at or above the top edge, and random values for its remaining
 * properties. The bitmap passed in is redrawn at that size as the sprite's image, or the image is
 * null when no copy can be made.
 */
package to.jp.df.download;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public final class SnowEffects {
    /**
     * The single factory instance; the mcn-taking constructor ignores its argument.
     */
    public static final SnowflakeFactory factory = new SnowflakeFactory((mcn) null);

    public static final class SnowflakeFactory {
        private SnowflakeFactory() {
        }

        // Draws the whole bitmap scaled into a size x size square.
        private final Bitmap scaleBitmap(Bitmap $this$scaleBitmap, int size) {
            // Returns null and draws nothing when the source bitmap or its config is null, because
            // the copy is created with the source's config.
            Bitmap it = null;
            if ($this$scaleBitmap != null && $this$scaleBitmap.getConfig() != null) {
                Bitmap it2 = Bitmap.createBitmap(size, size, $this$scaleBitmap.getConfig());
                Canvas canvas = new Canvas(it2);
                Paint paint = new Paint();
                Rect dst = new Rect(0, 0, size, size);
                canvas.drawBitmap($this$scaleBitmap, (Rect) null, dst, paint);
                it = it2;
            }
            return it;
        }

        public final Sprite createSnowflake(int width, int height, Bitmap bitmap) {
            // A width of 1000 gives zpos from 30 up to just under 130. That one value sets both
            // the z-index and the frame index, and it is also the side of the scaled image.
            int zpos = (int) ((((double) 0.03f) + (Math.random() * 0.1d)) * ((double) width));
            Sprite sprite = new Sprite();
            sprite.setZIndex(zpos);
            sprite.setFrameIndex(zpos);
            // x lies in [0, width - zpos), so the image fits horizontally; y lies in (-(height -
            // zpos), 0], placing the sprite at or above the top edge.
            sprite.setX(((float) Math.random()) * (((float) width) - ((float) sprite.getZIndex())));
            sprite.setY(-(((float) Math.random()) * (((float) height) - ((float) sprite.getFrameIndex()))));
            // For a height of 1000, rotation falls between 4 and just under 24; scale spans -90 to
            // just under 90, and alpha spans -2 to just under 2.
            sprite.setRotation((float) (((double) height) * (0.002d + (Math.random() * 0.01d))) * 2);
            sprite.setScale((((float) Math.random()) * 180.0f) - 90.0f);
            sprite.setAlpha((((float) Math.random()) * 4.0f) - 2.0f);
            sprite.setImage(scaleBitmap(bitmap, zpos));
            return sprite;
        }

        public SnowflakeFactory(mcn arg0) {
            this();
        }
    }
}
