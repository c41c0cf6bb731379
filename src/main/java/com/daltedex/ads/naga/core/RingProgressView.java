/*
 * Draws a pulsing circle made of a transparent fill, a stroked middle ring and a filled outer
 * circle, all centred in the view. startAnimation runs an endless ValueAnimator over an int range.
 * Each new value sets the radius in dp, the ring width and the outer alpha, then redraws. The view
 * stays invisible while the value is 0 and after stopAnimation, and onLayout keeps the centre
 * matched to the measured size.
 */
package com.daltedex.ads.naga.core;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.daltedex.ads.naga.R;

public class RingProgressView extends View {

    public Context context;
    public Paint fillPaint, strokePaint, ringPaint;
    public int centerX, centerY;
    public int radius = 0;
    /**
     * Drawing state changed by applyAnimatorValue: ringWidth starts at 15 and ringAlpha at 153,
     * which is 60% of 255.
     */
    public int ringWidth = 15;
    public int ringAlpha = 153;
    public int progress;
    public ValueAnimator animator;

    public RingProgressView(Context context) {
        super(context, null, 0);
        this.context = context;

        final int ringColor = getResources().getColor(R.color.__naga__ringColor);

        // Starts with a 0 dp radius, so the middle circle is drawn solid until an animation value
        // arrives.
        radius = AdUtils.dpToPxInt(0, context);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.TRANSPARENT);
        fillPaint.setAntiAlias(true);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(ringColor);
        strokePaint.setAntiAlias(true);

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.FILL);
        ringPaint.setColor(ringColor);
        ringPaint.setAntiAlias(true);

        setWillNotDraw(false);
        setVisibility(INVISIBLE);
    }

    /**
     * Static entry that hands an animation update for the given view to applyAnimatorValue.
     */
    public static void dispatchAnimatorUpdate(RingProgressView view, ValueAnimator animation) {
        view.applyAnimatorValue(animation);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(centerX, centerY, radius, fillPaint);
        // A radius of 0 fills the middle circle solid; otherwise it is drawn as a ring ringWidth
        // thick.
        if (radius == 0) {
            strokePaint.setStyle(Paint.Style.FILL);
        } else {
            strokePaint.setStyle(Paint.Style.STROKE);
        }
        strokePaint.setStrokeWidth(ringWidth);
        strokePaint.setAlpha(150);
        canvas.drawCircle(centerX, centerY, radius + ringWidth, strokePaint);
        // ringPaint uses FILL style, so this stroke width does not change what is drawn.
        ringPaint.setStrokeWidth(2 * (10 - ringWidth));
        ringPaint.setAlpha(ringAlpha);
        // For example, value 4 gives ringWidth 6, so the outer circle's radius is radius + 3 * 9 =
        // radius + 27 px. Its alpha is (0.6 - 0.2) * 255 = 102.
        canvas.drawCircle(centerX, centerY, radius + 3 * (15 - ringWidth), ringPaint);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // The centre comes from the measured size, so it is valid only after layout.
        centerX = width / 2;
        centerY = height / 2;
    }

    public void startAnimation(int threshold, int progress, long duration, Animator.AnimatorListener animatorListener) {
        // Any running animator is cancelled after its listeners are removed, so the old listener
        // gets no end or cancel event.
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
        animator = ValueAnimator.ofInt(threshold, progress);
        animator.setInterpolator(new DecelerateInterpolator());
        // Repeats forever and ends only through stopAnimation or a new startAnimation.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(duration);
        animator.addListener(animatorListener);
        animator.addUpdateListener((animation) -> {
            applyAnimatorValue((ValueAnimator) animation);
        });
        animator.start();
    }

    public final void applyAnimatorValue(ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        // A value equal to the last one is skipped, so the view is not redrawn needlessly.
        if (this.progress != value) {
            this.progress = value;
            if (this.progress == 0) {
                setVisibility(INVISIBLE);
            } else {
                setVisibility(VISIBLE);
                // Alpha stays within 0..153 only for values 0 to 12, and ringWidth stays positive
                // only for values below 10.
                ringAlpha = (int) ((0.6 - value / 20.0F) * 255.0);
                radius = AdUtils.dpToPxInt(value, context);
                ringWidth = 10 - value;
            }
            invalidate();
        }
    }

    /**
     * The animator field is left set; the next startAnimation cancels it again before replacing
     * it.
     */
    public void stopAnimation() {
        if (animator != null) {
            setVisibility(INVISIBLE);
            animator.removeAllListeners();
            animator.cancel();
        }
    }
}
