package com.eldedor.android.mediation.api;

import android.view.View;
import android.widget.ImageView;

/** An app layout for a native ad: the views the ad's parts go into. */
public interface ICustomMaterialView {
    View getRootView();

    View getTitleView();

    View getIconView();

    View getBannerView();

    View getDescriptionView();

    View getCTAView();

    View getAdChoiceView();

    View getAdTagView();

    ImageView getOptOutView();

    ImageView getFlurryBrandLogo();

    ImageView getPangolinLogo();
}
