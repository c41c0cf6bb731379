package com.eldedor.android.mediation.api;

public enum StripSize {
    STRIP_320x50(320, 50),
    STRIP_300x250(300, 250);

    public final int width;
    public final int height;

    StripSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
