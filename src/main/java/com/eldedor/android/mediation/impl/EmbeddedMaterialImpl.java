package com.eldedor.android.mediation.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.sdk.MediationManager;

/**
 * A native ad: the app lays out its parts. Shown as a popup it is handed to MaterialCarrierActivity.
 */
public abstract class EmbeddedMaterialImpl extends PopupMaterialImpl implements IEmbeddedMaterial {

    @Override
    public abstract String getTitle();

    @Override
    public abstract String getDescription();

    @Override
    public abstract String getActionTitle();

    @Override
    public abstract String getIconUrl();

    @Override
    public abstract String getBannerUrl();

    /** 0 image, 1 video. */
    public int getMediaType() {
        return 0;
    }

    /** 0 unknown, 1 landscape, 2 portrait. */
    public int getImageOrientation() {
        return 0;
    }

    public ISSPMedia getMedia(Context context, boolean preferVideoView) {
        return new ImageMedia(context, getBannerUrl());
    }

    /** Lets the SDK track clicks on the view; false when the SDK does not need it. */
    public boolean registerView(Context context, View view) {
        return false;
    }

    public void unRegisterView() {
    }

    public void setUpExtraLogo(ImageView logoView) {
    }

    /** Hands the laid out views to the SDK; returns the view to put on screen. */
    public View wrapMaterialView(View rootView, View ctaView, View logoView, View iconView, View titleView, View descriptionView) {
        return rootView;
    }

    @Override
    public boolean hasIcon() {
        return !TextUtils.isEmpty(getIconUrl());
    }

    @Override
    public void loadIcon(ImageView imageView) {
        if (imageView != null && hasIcon()) {
            Glide.with(imageView.getContext().getApplicationContext()).load(getIconUrl()).into(imageView);
        }
    }

    /** The app put the ad on screen. */
    @Override
    public void onShown() {
        MediationManager.onMaterialBound(this);
    }

    @Override
    public boolean showAsPopup() {
        Context context = MediationManager.sHostContext;
        if (context == null) {
            onClose();
            return false;
        }
        long key = MediationManager.getInstance().depositMaterial(this);
        MaterialCarrierActivity.pendingView = MediationManager.getInstance().getPopupTemplate(getMediationSpace());
        Intent intent = new Intent(context, MaterialCarrierActivity.class);
        intent.putExtra(MaterialCarrierActivity.EXTRA_MATERIAL_ID, key);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /** The default media: the banner image. */
    static final class ImageMedia implements ISSPMedia {
        private final Context context;
        private final String url;
        private ImageView imageView;

        ImageMedia(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        @Override
        public View getMediaView() {
            if (imageView == null) {
                imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            return imageView;
        }

        @Override
        public void loadMedia() {
            if (imageView != null && !TextUtils.isEmpty(url)) {
                Glide.with(context.getApplicationContext()).load(url).into(imageView);
            }
        }

        @Override
        public void recycle() {
            imageView = null;
        }

        @Override
        public boolean supportCut() {
            return true;
        }
    }
}
