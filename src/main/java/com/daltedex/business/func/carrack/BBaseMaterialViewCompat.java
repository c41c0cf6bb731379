/*
 * Fills a caller-supplied custom layout with an embedded material's content and hosts the result
 * inside this FrameLayout. A bind applies the material's insets to this view and clears its old
 * children. It then wraps the custom view and drops a mediation-created media view into its banner
 * slot. Next it fills the title, icon, description and call-to-action slots. Finally it lets the
 * mediation layer register the wrapped view, adds whatever view comes back as a child and tells
 * the material it was shown. The padder is created lazily and reused across binds.
 */
package com.daltedex.business.func.carrack;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.business.R;
import com.eldedor.android.mediation.api.ICustomMaterialView;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMaterialMediaView;

import to.jp.df.download.AdMediator;
import to.jp.df.download.EmbeddedViewPadder;
import to.jp.df.download.MaterialViewWrapper;

public class BBaseMaterialViewCompat extends FrameLayout {
    private EmbeddedViewPadder borderDelegate;

    public BBaseMaterialViewCompat(Context context) {
        super(context);
    }

    public BBaseMaterialViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BBaseMaterialViewCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EmbeddedViewPadder getBorderDelegate() {
        if (this.borderDelegate == null) {
            this.borderDelegate = new EmbeddedViewPadder();
        }

        return this.borderDelegate;
    }

    public void bindMaterial(ICustomMaterialView materialView, IEmbeddedMaterial material) {
        // Style 0 is passed as the default media style.
        bindMaterialWithStyle(materialView, material, 0);
    }

    public void bindMaterialWithStyle(ICustomMaterialView materialView, IEmbeddedMaterial material, int style) {
        // A null view or null material makes the whole call do nothing: children are kept and
        // onShown is not called.
        if (materialView != null && material != null) {
            this.getBorderDelegate().applyMaterialInsets(this, material);
            // Removing the previous children, including a view registered by an earlier bind,
            // makes a rebind replace the old content rather than stack on top of it.
            this.removeAllViews();
            MaterialViewWrapper wrapper = new MaterialViewWrapper(materialView);
            // Media is inserted only when the banner slot exists and is a ViewGroup; otherwise the
            // bind goes on with text and icon only.
            if (wrapper.getBannerView() != null && wrapper.getBannerView() instanceof ViewGroup) {
                this.getBorderDelegate().restoreInsets(materialView.getBannerView(), material);
                IMaterialMediaView mediaView = AdMediator.mediation.createMaterialMediaView();
                mediaView.setMediaStyle(style);
                mediaView.setEmbeddedMaterial(material);
                mediaView.setFitType(1);
                View mediaViewRoot = mediaView.getView();
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the media spans the slot's width
                // and takes its own height.
                mediaViewRoot.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
                ((ViewGroup)wrapper.getBannerView()).addView(mediaViewRoot);
            }

            View view;
            if (wrapper.getTitleView() != null && wrapper.getTitleView() instanceof TextView) {
                view = wrapper.getTitleView();
                ((TextView)view).setText(material.getTitle());
            }

            // Nothing in this method sets the icon back to visible, so an icon view hidden by one
            // bind stays hidden if the same layout is bound again.
            if (wrapper.getIconView() != null && wrapper.getIconView() instanceof ImageView) {
                view = wrapper.getIconView();
                if (material.hasIcon()) {
                    material.loadIcon((ImageView)view);
                } else {
                    view.setVisibility(GONE);
                }
            }

            if (wrapper.getDescriptionView() != null && wrapper.getDescriptionView() instanceof TextView) {
                view = wrapper.getDescriptionView();
                // TextUtils.isEmpty treats both null and "" as empty, and either one hides the
                // description view.
                if (!TextUtils.isEmpty(material.getDescription())) {
                    ((TextView)view).setText(material.getDescription());
                } else {
                    view.setVisibility(GONE);
                }
            }

            if (wrapper.getCTAView() != null && wrapper.getCTAView() instanceof TextView) {
                view = wrapper.getCTAView();
                // Unlike the description, an empty call-to-action is not hidden; it falls back to
                // a fixed string resource.
                if (!TextUtils.isEmpty(material.getActionTitle())) {
                    ((TextView)view).setText(material.getActionTitle());
                } else {
                    ((TextView)wrapper.getCTAView()).setText(R.string.open_connection);
                }
            }

            View backControlView;
            // Ratio materials are registered with the wrapper's ratio; all others use the overload
            // without one.
            if (wrapper.isRatioMaterial()) {
                backControlView = AdMediator.mediation.registerCustomMaterialView(wrapper, material, wrapper.getRatio());
            } else {
                backControlView = AdMediator.mediation.registerCustomMaterialView(wrapper, material);
            }

            if (backControlView != null) {
                backControlView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
                // The registered view may already sit in another parent; addView throws
                // IllegalStateException for a child that has a parent, so it is detached first.
                ViewParent viewParent = backControlView.getParent();
                if (viewParent instanceof ViewGroup) {
                    ((ViewGroup)viewParent).removeView(backControlView);
                }

                // Index 0 places it first in this FrameLayout's children, behind anything added
                // afterwards.
                this.addView(backControlView, 0);
            }

            // onShown runs even when registration returned no view to attach.
            material.onShown();
        }
    }
}
