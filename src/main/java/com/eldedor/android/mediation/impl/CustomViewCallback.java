package com.eldedor.android.mediation.impl;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldedor.android.mediation.api.ICustomMaterialView;
import com.eldedor.android.mediation.api.ICustomPopupMaterialView;

/** The views of an app's popup layout (ICustomPopupMaterialView) as an ICustomMaterialView. */
public class CustomViewCallback implements ICustomMaterialView {
    private final Activity activity;
    private final View root;
    private final TextView title;
    private final ImageView icon;
    private final ViewGroup banner;
    private final TextView description;
    private final TextView cta;
    private final ICustomPopupMaterialView popupView;

    public CustomViewCallback(Activity activity, View root, TextView title, ImageView icon, ViewGroup banner, TextView description, TextView cta, ICustomPopupMaterialView popupView) {
        this.activity = activity;
        this.root = root;
        this.title = title;
        this.icon = icon;
        this.banner = banner;
        this.description = description;
        this.cta = cta;
        this.popupView = popupView;
    }

    @Override
    public View getRootView() {
        return root;
    }

    @Override
    public View getTitleView() {
        return title;
    }

    @Override
    public View getIconView() {
        return icon;
    }

    @Override
    public View getBannerView() {
        return banner;
    }

    @Override
    public View getDescriptionView() {
        return description;
    }

    @Override
    public View getCTAView() {
        return cta;
    }

    @Override
    public View getAdChoiceView() {
        return null;
    }

    @Override
    public View getAdTagView() {
        return null;
    }

    @Override
    public ImageView getOptOutView() {
        return null;
    }

    @Override
    public ImageView getFlurryBrandLogo() {
        return null;
    }

    @Override
    public ImageView getPangolinLogo() {
        return null;
    }
}
