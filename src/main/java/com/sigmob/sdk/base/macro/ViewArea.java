/*
 * Holds a ratio, a rectangle and an untyped list of entries, all set in the constructor and
 * readable within the package.
 */
package com.sigmob.sdk.base.macro;

import android.graphics.Rect;

import java.util.List;

import to.jp.df.download.StringDecoder;

public class ViewArea {
    float ratio;
    Rect bounds;

    List entries;

    public ViewArea(float ratio, Rect bounds, List entries) {
        this.ratio = ratio;
        this.bounds = bounds;
        this.entries = entries;

    }

    /**
     * Prints the ratio and the rectangle's left, top, width and height, but not the entries;
     * bounds must be non-null.
     */
    @Override
    public String toString() {
        return StringDecoder.decode("") + ratio +
                StringDecoder.decode("") + bounds.left +
                StringDecoder.decode("") + bounds.top +
                StringDecoder.decode("") + bounds.width() +
                StringDecoder.decode("") + bounds.height() +
                StringDecoder.decode("") +
                '}';
    }
}
