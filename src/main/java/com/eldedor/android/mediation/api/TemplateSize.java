package com.eldedor.android.mediation.api;

/** Pixel size an express (template) ad is rendered at. */
public class TemplateSize {
    public final int width;
    public final int height;

    public TemplateSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
