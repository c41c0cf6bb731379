/*
 * Draws a rounded rectangle, filled with a shade bitmap, that rises from the bottom of the view in
 * step with a progress fraction. The shader is built once in the constructor. setProgress caps the
 * value and asks for a redraw. onDraw then rebuilds the rectangle from the current size and
 * progress each time it runs.
 */
package feka.game.coins.fight.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import feka.game.coins.R;

import to.jp.df.download.Checks;
import to.jp.df.download.ConstructorMarker;
import to.jp.df.download.DeviceInfo2;
import to.jp.df.download.StringDecoder;

public final class ChargeMaskView extends View {
    private final Paint paint;
    private float progress;
    private final RectF rect;

    // Falls back to defaults for the arguments flagged in the mask.
    public ChargeMaskView(Context context, AttributeSet attributeSet, int i, int i2, ConstructorMarker constructorMarker) {
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    public ChargeMaskView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public ChargeMaskView(Context context) {
        this(context, null, 0, 6, null);
    }

    public ChargeMaskView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Checks.checkNotNullParameter(context, StringDecoder.decode(""));
        this.paint = new Paint();
        this.rect = new RectF();
        Bitmap bitmapDecodeResource = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_charge_shade);
        // CLAMP stretches the bitmap's edge pixels across any extra width. REPEAT tiles it
        // vertically, so any fill height is covered.
        BitmapShader bitmapShader = new BitmapShader(bitmapDecodeResource, Shader.TileMode.CLAMP, Shader.TileMode.REPEAT);
        Paint paint0 = this.paint;
        paint0.setShader((Shader) bitmapShader);
    }

    public final float getProgress() {
        return this.progress;
    }

    public final void setProgress(float progress) {
        // Values above 1 are capped, so 1.4 draws the same full fill as 1.0.
        this.progress = Math.min(progress, 1.0f);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canvas != null) {
            canvas.save();
        }
        // Fill from the bottom up to the current progress.
        RectF rectF = this.rect;
        rectF.bottom = (float) getHeight();
        // With height 200 and progress 0.25, top = 200 - 50 = 150, so the bottom quarter is
        // filled.
        rectF.top = rectF.bottom - (((float) getHeight()) * ((ChargeMaskView) this).getProgress());
        rectF.left = 0.0f;
        rectF.right = (float) getWidth();
        // A 6dp corner radius, converted to pixels for the device density.
        float corner = DeviceInfo2.dpToPx(getContext(), 6.0f);
        if (canvas != null) {
            canvas.drawRoundRect(((ChargeMaskView) this).rect, corner, corner, this.paint);
        }
        if (canvas != null) {
            canvas.restore();
        }
    }
}
