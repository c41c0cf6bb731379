package com.daltedex.ads.naga.core.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * An ad's call-to-action button that shows a download's progress: a fill drawn behind the text (one colour or a
 * gradient), a border and rounded corners; "complete" and "failure" looks.
 */
public class ProgressButton extends AppCompatTextView {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final GradientDrawable frame = new GradientDrawable();
    private int[] progressColors = {0xFF70B54A, 0xFF70B54A};
    private int normalTextColor = 0xFFFFFFFF;
    private int progressTextColor = 0xFF4C7324;
    private float cornerRadius;
    private int progress;
    private boolean showProgress;

    public ProgressButton(Context context) {
        this(context, null);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(normalTextColor);
        frame.setColor(0xFF2E7D32);
        setBackground(frame);
    }

    public int getProgress() {
        return progress;
    }

    /** The download runs: the fill grows to {@code progress} percent. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        this.showProgress = true;
        setTextColor(progressTextColor);
        setText(this.progress + "%");
        invalidate();
    }

    /** Shows the fill at {@code progress} percent without changing the text. */
    public void setVisualProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        this.showProgress = true;
        invalidate();
    }

    public void resetProgress() {
        progress = 0;
        showProgress = false;
        setTextColor(normalTextColor);
        invalidate();
    }

    public void resetState() {
        resetProgress();
        setBackground(frame);
    }

    public void showComplete() {
        setVisualProgress(100);
        setTextColor(normalTextColor);
    }

    public void showFailure() {
        resetProgress();
    }

    public void setProgressColor(int color) {
        progressColors = new int[]{color, color};
        invalidate();
    }

    public void setProgressColors(int[] colors) {
        if (colors != null && colors.length > 0) {
            progressColors = colors.length == 1 ? new int[]{colors[0], colors[0]} : colors;
            invalidate();
        }
    }

    public void setProgressTextColor(int color) {
        progressTextColor = color;
    }

    public void setBorder(int width, int color) {
        frame.setStroke(width, color);
        invalidate();
    }

    public void setCornerRadius(int radius) {
        cornerRadius = radius;
        frame.setCornerRadius(radius);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (showProgress && progress > 0 && getWidth() > 0) {
            float right = getWidth() * progress / 100f;
            rect.set(0, 0, right, getHeight());
            fillPaint.setShader(new LinearGradient(0, 0, right, 0, progressColors, null, Shader.TileMode.CLAMP));
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint);
        }
        super.onDraw(canvas);
    }
}
