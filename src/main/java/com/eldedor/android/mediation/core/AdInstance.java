package com.eldedor.android.mediation.core;

import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl;
import com.eldedor.android.mediation.impl.MaterialImpl;
import com.eldedor.android.mediation.sdk.ConfigEvent;

/** A loaded ad of a standard (non-splash) space. */
public class AdInstance extends LoadedAd {
    public String placementKey;
    private int fillTarget;
    private boolean showable;
    private boolean shownOnFill;

    public AdInstance(ConfigEvent config, MaterialImpl material, long refreshInterval, int loaderIndex) {
        super(config, material, refreshInterval, loaderIndex);
    }

    /** Title of a native ad, used to drop a second copy of the same ad; null for other kinds. */
    public String getTitle() {
        return material instanceof EmbeddedMaterialImpl ? ((EmbeddedMaterialImpl) material).getTitle() : null;
    }

    /** The SSP the ad came from. */
    public String getAdSource() {
        return String.valueOf(material.getSSPId());
    }

    public void setFillTarget(int fillTarget) {
        this.fillTarget = fillTarget;
    }

    public int getFillTarget() {
        return fillTarget;
    }

    public void markShowable() {
        showable = true;
    }

    public boolean isShowable() {
        return showable;
    }

    /** In fill mode the ad counts as shown when it is filled. */
    public void onShown() {
        shownOnFill = true;
    }

    public boolean isShownOnFill() {
        return shownOnFill;
    }
}
