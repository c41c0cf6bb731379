package com.eldedor.android.mediation.impl;

import android.view.View;

/** The call-to-action button of a built-in ad layout: counts as a click on the ad. */
public class CtaClickListener implements View.OnClickListener {
    private final MaterialCarrierActivity activity;
    private final String style;

    public CtaClickListener(MaterialCarrierActivity activity, String style) {
        this.activity = activity;
        this.style = style;
    }

    @Override
    public void onClick(View v) {
        activity.onViewClicked(style, false);
    }
}
