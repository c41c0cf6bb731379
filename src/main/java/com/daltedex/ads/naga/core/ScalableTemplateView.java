/*
 * Scales the view during measurement so a fixed-size template fits the space the parent offers,
 * using template sizes that subclasses supply. The scale field records the factor already applied,
 * so each pass applies only the change from it.
 */
package com.daltedex.ads.naga.core;

import android.content.Context;

import androidx.annotation.NonNull;

import to.jp.df.download.StringDecoder;

public abstract class ScalableTemplateView extends AdContainerView {
    public float scale = 1;

    public ScalableTemplateView(@NonNull Context context) {
        super(context);
    }

    /**
     * Scales the view so that the template fits into the measured space.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getTemplateAbsoluteWidth() == -1) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // A spec of 0 is UNSPECIFIED with size 0, so the screen size is used as an AT_MOST
            // bound instead.
            if (widthMeasureSpec == 0) {
                int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(screenWidth, MeasureSpec.AT_MOST);
            }
            if (heightMeasureSpec == 0) {
                int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(screenHeight, MeasureSpec.AT_MOST);
            }

            int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);

            // prepare the scale
            float factor;
            // When both sides are bounds, the space ratio counts only if the template is larger
            // than the space. A 400x200 template in 300x400 gives f 0.75 and k 2, so the factor is
            // 0.75 times template width over absolute width; if both ratios are at least 1, only
            // that width ratio is used.
            if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
                int width0 = getTemplateWidth();
                int height0 = getTemplateHeight();
                float f = measuredWidth / (float) width0;
                float k = measuredHeight / (float) height0;
                if (f < 1 || k < 1) {
                    factor = Math.min(f, k) * ((float) getTemplateWidth() / getTemplateAbsoluteWidth());
                } else {
                    factor = (float) getTemplateWidth() / getTemplateAbsoluteWidth();
                }
            } else {
                // With an exact or unspecified side, the absolute size is fitted to the offered
                // size on both axes, e.g. 720x360 against absolute 360x300 gives min(2, 1.2) =
                // 1.2.
                float f = measuredWidth / (float) getTemplateAbsoluteWidth();
                float k = measuredHeight / (float) getTemplateAbsoluteHeight();
                factor = Math.min(f, k);
            }
            new StringBuilder().append(StringDecoder.decode(""))
                .append(StringDecoder.decode(widthMode == MeasureSpec.AT_MOST ? "" : widthMode == MeasureSpec.EXACTLY ? "" : ""))
                .append(" ").append(measuredWidth)
                .append(StringDecoder.decode(""))
                .append(StringDecoder.decode(heightMode == MeasureSpec.AT_MOST ? ""
                    : heightMode == MeasureSpec.EXACTLY ? "" : ""))
                .append(" ").append(measuredHeight)
                .append(StringDecoder.decode("")).append(factor).toString();

            // setScale receives the ratio of the new factor to the current scale, and scale then
            // becomes the factor; a current 2 and factor 1.5 pass 0.75 and leave scale at 1.5. A
            // factor of 1 or below zero leaves both untouched.
            if (factor > 0 && factor != 1) {
                float s = factor / scale;
                ViewUtils.setScale(this, s);
                scale *= s;
            }

            // The parent measures with the same specs whether or not the scale changed.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * @return the absolute template width, or -1 to measure without scaling.
     */
    public abstract int getTemplateAbsoluteWidth();

    /**
     * @return the absolute template height.
     */
    public abstract int getTemplateAbsoluteHeight();

    /**
     * @return the template width.
     */
    public abstract int getTemplateWidth();

    /**
     * @return the template height.
     */
    public abstract int getTemplateHeight();
}
