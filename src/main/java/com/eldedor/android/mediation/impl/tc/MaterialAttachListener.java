package com.eldedor.android.mediation.impl.tc;

import android.view.View;

/** A GDT native ad counts as exposed when its view is attached to the window. */
class MaterialAttachListener implements View.OnAttachStateChangeListener {
    private final TencentNativeMaterial material;

    MaterialAttachListener(TencentNativeMaterial material) {
        this.material = material;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        material.adData.onExposured(v);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
    }
}
