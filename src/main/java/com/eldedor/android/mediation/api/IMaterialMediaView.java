package com.eldedor.android.mediation.api;

import android.view.View;

/** The view that shows a native ad's image or video. */
public interface IMaterialMediaView {
    View getView();

    void setEmbeddedMaterial(IEmbeddedMaterial material);

    void setFitType(int fitType);

    void setMediaStyle(int style);
}
