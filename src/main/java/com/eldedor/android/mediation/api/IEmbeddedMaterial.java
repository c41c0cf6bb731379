package com.eldedor.android.mediation.api;

import android.widget.ImageView;

/** A native ad that the app lays out in its own view. */
public interface IEmbeddedMaterial extends IMaterial {
    String getTitle();

    String getDescription();

    String getActionTitle();

    String getIconUrl();

    String getBannerUrl();

    boolean hasIcon();

    void loadIcon(ImageView imageView);

    void onShown();
}
