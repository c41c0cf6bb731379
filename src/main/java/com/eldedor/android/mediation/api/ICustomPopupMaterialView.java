package com.eldedor.android.mediation.api;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/** An app layout for a native ad shown as a popup, with the popup's lifecycle. */
public interface ICustomPopupMaterialView {
    int getLayoutId();

    ViewGroup getBannerFrame(View root);

    ImageView getIconView(View root);

    TextView getTitleView(View root);

    TextView getDescriptionView(View root);

    TextView getCTAView(View root);

    float getMediaWidthHeightRatio();

    boolean blockBackPress();

    void onCreate(Activity activity);

    void onCreateView(View root);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
