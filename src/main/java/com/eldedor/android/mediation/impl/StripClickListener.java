package com.eldedor.android.mediation.impl;

import android.view.View;

/** The close button of MaterialCarrierActivity showing a banner. */
public class StripClickListener implements View.OnClickListener {
    private final MaterialCarrierActivity activity;

    public StripClickListener(MaterialCarrierActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
