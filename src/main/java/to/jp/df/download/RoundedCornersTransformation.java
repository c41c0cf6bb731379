/*
 * Glide transformation that redraws a bitmap with rounded corners. The constructor converts a
 * radius in dp to pixels using the system display density and stores it in a static field. Every
 * instance and the shared Rounder therefore draw with the radius of the most recently constructed
 * one. transform hands the pool and source to Rounder, which draws the source through a clamped
 * shader onto a same-size ARGB_8888 bitmap.
 */
package to.jp.df.download;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.DisplayMetrics;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public final class RoundedCornersTransformation extends BitmapTransformation {
    private static float radiusPx = 4.0F;
    public static final Rounder rounder = new Rounder(null);
    public static final float getRadius() {
        return radiusPx;
    }
    /**
     * The context is only null-checked, and the density comes from the system resources. For
     * example, 8 dp at density 2.0 gives a 16 px radius.
     */
    public RoundedCornersTransformation(Context context, int radiusDp) {
        Checks.checkNotNullParameter(context, StringDecoder.decode(""));
        Resources r;
        r = Resources.getSystem();
        Checks.checkNotNullExpressionValue(r, StringDecoder.decode(""));
        DisplayMetrics displayMetrics;
        displayMetrics = r.getDisplayMetrics();
        float density = displayMetrics.density;
        radiusPx = ((float) radiusDp * density);
    }

    /**
     * The result takes the source bitmap's size rather than outWidth and outHeight.
     */
    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform,
                          int outWidth, int outHeight) {
        Checks.checkNotNullParameter(pool, StringDecoder.decode(""));
        Checks.checkNotNullParameter(toTransform, StringDecoder.decode(""));
        return Rounder.roundBitmap(rounder, pool, toTransform);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        Checks.checkNotNullParameter(messageDigest, StringDecoder.decode(""));
    }
    public static final class Rounder {
        public static final Bitmap roundBitmap(Rounder $this, BitmapPool pool, Bitmap bitmap) {
            return $this.applyRound(pool, bitmap);
        }
        /**
         * Takes a pool bitmap of the source's size when one is available and creates one
         * otherwise. An anti-aliased round rect covering the whole source is filled through the
         * shader, so only the areas outside the corner curves are not drawn from the source.
         */
        private final Bitmap applyRound(BitmapPool pool, Bitmap bitmap) {
            if(bitmap == null) return null;
            Bitmap bmp;
            Bitmap it;
            it = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            if(it == null) {
                it = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            }
            if(it == null) Checks.throwNpe();
            bmp = it;
            Canvas canvas = new Canvas(bmp);
            Paint paint = new Paint();
            paint.setShader((Shader) new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            RectF rectf = new RectF(0.0F, 0.0F, (float) bitmap.getWidth(), (float) bitmap.getHeight());
            float radius = RoundedCornersTransformation.getRadius();
            canvas.drawRoundRect(rectf, radius, RoundedCornersTransformation.getRadius(), paint);
            return bmp;
        }
        private Rounder() {
        }

        public Rounder(ConstructorMarker marker) {
            this();
        }
    }
}
