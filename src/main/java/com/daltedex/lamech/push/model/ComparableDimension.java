package com.daltedex.lamech.push.model;

import com.google.gson.annotations.SerializedName;

/** A targeting condition on an ordered value (a number or a version): also its bounds. */
public class ComparableDimension extends Dimension {
    @SerializedName("min")
    private String min;
    @SerializedName("max")
    private String max;
    @SerializedName("above")
    private String above;
    @SerializedName("below")
    private String below;

    public String getMin() {
        return min;
    }

    public String getMax() {
        return max;
    }

    public String getAbove() {
        return above;
    }

    public String getBelow() {
        return below;
    }
}
