package com.eldedor.android.mediation.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldedor.android.mediation.api.ICustomMaterialView;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMaterialMediaView;
import com.eldedor.android.mediation.api.IMaterialView;
import com.eldedor.android.mediation.api.IMaterialViewStyle;
import com.eldedor.android.mediation.api.IMediation;
import com.eldedor.android.mediation.api.IMediationDataCollector;
import com.eldedor.android.mediation.api.IMediationManager;
import com.eldedor.android.mediation.api.IUtility;
import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl;
import com.eldedor.android.mediation.impl.ISSPMedia;
import com.eldedor.android.mediation.impl.MaterialViewStyle;

/** IMediation of the app: starts the MediationManager and binds native ads to the app's views. */
public class Mediation implements IMediation {

    @Override
    public void initMediationManager(Context context, IMediationDataCollector dataCollector, IUtility utility) {
        MediationManager.init(context, dataCollector, utility);
    }

    @Override
    public IMediationManager getMediationManager() {
        return MediationManager.getInstance();
    }

    @Override
    public void setDebugMode(boolean debug) {
        MediationManager.sDebugMode = debug;
    }

    @Override
    public void allowPersonalizedMaterial(boolean allow) {
        MediationManager.getInstance().setPersonalized(allow);
    }

    @Override
    public boolean allowPersonalizedMaterial() {
        return MediationManager.getInstance().isPersonalized();
    }

    @Override
    public IMaterialMediaView createMaterialMediaView() {
        return new MaterialMediaView(MediationManager.sHostContext);
    }

    @Override
    public IMaterialView createMaterialView(IMaterialViewStyle style) {
        return new StyledMaterialView(style);
    }

    @Override
    public View registerCustomMaterialView(ICustomMaterialView view, IEmbeddedMaterial material) {
        return registerCustomMaterialView(view, material, 1.9f);
    }

    /** Lets the ad's SDK follow the app's views (clicks, exposure); returns the view to put on screen. */
    @Override
    public View registerCustomMaterialView(ICustomMaterialView view, IEmbeddedMaterial material, float ratio) {
        if (view == null || material == null) {
            return null;
        }
        View root = view.getRootView();
        if (!(material instanceof EmbeddedMaterialImpl) || root == null) {
            return root;
        }
        EmbeddedMaterialImpl impl = (EmbeddedMaterialImpl) material;
        Context context = root.getContext();
        View[] clickable = {root, view.getTitleView(), view.getIconView(), view.getBannerView(), view.getDescriptionView(), view.getCTAView()};
        for (View v : clickable) {
            if (v != null) {
                impl.registerView(context, v);
            }
        }
        if (view.getPangolinLogo() != null) {
            impl.setUpExtraLogo(view.getPangolinLogo());
        }
        View banner = view.getBannerView();
        if (banner != null && ratio > 0 && banner.getLayoutParams() != null && banner.getWidth() > 0) {
            banner.getLayoutParams().height = (int) (banner.getWidth() / ratio);
        }
        return impl.wrapMaterialView(root, view.getCTAView(), view.getAdChoiceView(), view.getIconView(), view.getTitleView(), view.getDescriptionView());
    }

    /** Shows the image or video of a native ad. */
    static final class MaterialMediaView extends FrameLayout implements IMaterialMediaView {
        private ISSPMedia media;
        private int fitType;
        private int mediaStyle;

        MaterialMediaView(Context context) {
            super(context);
        }

        @Override
        public View getView() {
            return this;
        }

        @Override
        public void setEmbeddedMaterial(IEmbeddedMaterial material) {
            if (media != null) {
                media.recycle();
                media = null;
            }
            removeAllViews();
            if (!(material instanceof EmbeddedMaterialImpl)) {
                return;
            }
            media = ((EmbeddedMaterialImpl) material).getMedia(getContext(), mediaStyle == 0);
            if (media == null) {
                return;
            }
            View mediaView = media.getMediaView();
            if (mediaView != null) {
                if (mediaView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mediaView.getParent()).removeView(mediaView);
                }
                addView(mediaView, new LayoutParams(LayoutParams.MATCH_PARENT, fitType == 1 ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT));
            }
            media.loadMedia();
        }

        @Override
        public void setFitType(int fitType) {
            this.fitType = fitType;
        }

        @Override
        public void setMediaStyle(int style) {
            this.mediaStyle = style;
        }
    }

    /** A native ad laid out in one of the built-in styles. */
    static final class StyledMaterialView implements IMaterialView {
        private final IMaterialViewStyle style;
        private View view;

        StyledMaterialView(IMaterialViewStyle style) {
            this.style = style;
        }

        @Override
        public View getView() {
            if (view == null) {
                view = style.createView();
            }
            return view;
        }

        @Override
        public boolean setMaterial(IEmbeddedMaterial material, String styleName) {
            View root = getView();
            if (material == null || root == null) {
                return false;
            }
            if (style instanceof MaterialViewStyle) {
                MaterialViewStyle s = (MaterialViewStyle) style;
                TextView title = s.getTitleView();
                if (title != null) {
                    title.setText(material.getTitle());
                }
                TextView description = s.getDescriptionView();
                if (description != null) {
                    if (TextUtils.isEmpty(material.getDescription())) {
                        description.setVisibility(View.GONE);
                    } else {
                        description.setText(material.getDescription());
                    }
                }
                TextView cta = s.getCTAView();
                if (cta != null) {
                    cta.setText(material.getActionTitle());
                }
                ImageView icon = s.getIconView();
                if (icon != null) {
                    if (material.hasIcon()) {
                        material.loadIcon(icon);
                    } else {
                        icon.setVisibility(View.GONE);
                    }
                }
                ViewGroup banner = s.getBannerView();
                if (banner != null) {
                    MaterialMediaView mediaView = new MaterialMediaView(root.getContext());
                    banner.addView(mediaView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    mediaView.setEmbeddedMaterial(material);
                }
                if (material instanceof EmbeddedMaterialImpl) {
                    EmbeddedMaterialImpl impl = (EmbeddedMaterialImpl) material;
                    impl.registerView(root.getContext(), root);
                    if (cta != null) {
                        impl.registerView(root.getContext(), cta);
                    }
                    impl.wrapMaterialView(root, cta, null, icon, title, description);
                }
            }
            material.onShown();
            return true;
        }
    }
}
