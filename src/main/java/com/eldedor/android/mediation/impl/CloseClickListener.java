package com.eldedor.android.mediation.impl;

import android.view.View;

/** The close button of MaterialCarrierActivity. */
public class CloseClickListener implements View.OnClickListener {
    private final MaterialCarrierActivity activity;
    private final String style;

    public CloseClickListener(MaterialCarrierActivity activity, String style) {
        this.activity = activity;
        this.style = style;
    }

    @Override
    public void onClick(View v) {
        activity.onViewClicked(style, true);
    }
}
