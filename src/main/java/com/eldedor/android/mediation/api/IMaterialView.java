package com.eldedor.android.mediation.api;

import android.view.View;

public interface IMaterialView {
    View getView();

    boolean setMaterial(IEmbeddedMaterial material, String style);
}
