package com.daltedex.ads.naga.core;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

/** Text drawn in a top-to-bottom gradient of two colours. */
public class GradientColorSpan extends CharacterStyle implements UpdateAppearance {
    private final int startColor;
    private final int endColor;

    public GradientColorSpan(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setShader(new LinearGradient(0, 0, 0, paint.getTextSize(), startColor, endColor, Shader.TileMode.CLAMP));
    }
}
