/*
 * Draws a filled bar in one paint colour across its bounds, optionally narrowed to a band of
 * height offset placed at the top, centre or bottom. Its intrinsic width is the thickness, which
 * starts at 2 dp. setThicknessAndOffset changes both values and requests a redraw. draw relies on
 * setBounds having run first, because bounds is only created there.
 */
package to.jp.df.download;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class DividerDrawable extends Drawable {

    private Paint paint;
    private int color = Color.BLACK; // 色
    private RectF bounds;
    private int thickness;
    /**
     * Band height in pixels. 0 means the whole bounds are filled.
     */
    private int offset = 0;
    /**
     * Band position used by draw only when offset narrows the bar.
     */
    private int gravity = 1; // 0: top, 1: center, 2: bottom

    public DividerDrawable(Context context) {
        this.thickness = dpToPx(context, 2);
        this.paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
    }

    /**
     * Only the paint changes; the color field keeps its initial black.
     */
    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setGravity(int gravity) {
        switch (gravity) {
            case 0:
            case 1:
            case 2:
                break;

            default:
                throw new IllegalArgumentException(StringDecoder.decode("cBRUT1BGHEJcEUoVQVtTEVgIUBlWVEVSGSBQFwhdU0NzFFROWFAJBx8wdjFI2rawBk5xUE9bAQdDIEsAFlhUXVJIdnx3ZiAwGERYDwUZBBlzD0NQXVcXJkMFTgADVVMfdSlhbXZ/TA=="));
        }
        this.gravity = gravity;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);
        // With no offset, or an offset at least as large as the bottom edge, the whole bounds are
        // filled.
        if (offset == 0 || offset >= bounds.bottom) {
            canvas.drawRect(bounds, paint);
        } else {
            // Half of the leftover height. E.g. top 0, bottom 20, offset 8 gives space 6: centre
            // draws 6..14, top draws 0..8 and bottom draws 12..20.
            int space = (int) ((bounds.bottom - offset) / 2);
            switch (gravity) {
                case 1: // center
                    canvas.drawRect(bounds.left, bounds.top + space,
                            bounds.right, bounds.bottom - space, paint);
                    break;
                case 0: // top
                    canvas.drawRect(bounds.left, bounds.top,
                            bounds.right, bounds.bottom - space * 2, paint);
                    break;
                case 2: // bottom
                    canvas.drawRect(bounds.left, bounds.top + space * 2,
                            bounds.right, bounds.bottom, paint);
                    break;
            }
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        this.bounds = new RectF(left, top, right, bottom);
    }

    public void setThicknessAndOffset(int thickness, int offset) {
        this.thickness = thickness;
        this.offset = offset;
        invalidateSelf();
    }

    @Override
    public int getIntrinsicHeight() {
        return super.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return thickness;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        paint.setColorFilter(filter);
    }

    public int dpToPx(Context context, float dp) {
        float px = dp * context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. E.g. 2 dp at density 2.625 is 5.25, and adding 0.5 then
        // truncating gives 5.
        return (int) (px + 0.5f);
    }
}
