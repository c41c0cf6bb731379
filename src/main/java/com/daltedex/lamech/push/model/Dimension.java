package com.daltedex.lamech.push.model;

import com.google.gson.annotations.SerializedName;

/** A targeting condition on one value: the values it must be one of, those it must not be. */
public class Dimension {
    @SerializedName("includes")
    private String[] includes;
    @SerializedName("excludes")
    private String[] excludes;

    public String[] getIncludes() {
        return includes;
    }

    public String[] getExcludes() {
        return excludes;
    }
}
