package com.daltedex.ads.naga.core.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** The fill of a call-to-action button: a bar drawn to the given percent, in a gradient of two colours. */
public class ProgressImageView extends AppCompatImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;
    private int fromColor = 0xFF43A047;
    private int toColor = 0xFF2E7D32;

    public ProgressImageView(Context context) {
        this(context, null);
    }

    public ProgressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setProgressWithAnim(int target) {
        ValueAnimator animator = ValueAnimator.ofInt(progress, target);
        animator.setDuration(300);
        animator.addUpdateListener(a -> setProgress((Integer) a.getAnimatedValue()));
        animator.start();
    }

    public void setProgressRange(int from, int to) {
        this.fromColor = from;
        this.toColor = to;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress > 0 && getWidth() > 0) {
            float right = getWidth() * progress / 100f;
            paint.setShader(new LinearGradient(0, 0, right, 0, fromColor, toColor, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, right, getHeight(), paint);
        }
    }
}
