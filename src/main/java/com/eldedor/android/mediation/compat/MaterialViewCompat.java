package com.eldedor.android.mediation.compat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMaterialView;
import com.eldedor.android.mediation.api.IMediation;
import com.eldedor.android.mediation.impl.DefaultStyle;

/** A view that shows a native ad in the mediation's default layout. */
public class MaterialViewCompat extends FrameLayout {
    private IMaterialView materialView;

    public MaterialViewCompat(Context context) {
        super(context);
    }

    public MaterialViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialViewCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Lays the ad out; false when there is nothing to show. */
    public boolean setMaterial(IEmbeddedMaterial material, String title, IMediation mediation) {
        if (material == null || mediation == null) {
            return false;
        }
        removeAllViews();
        materialView = mediation.createMaterialView(new DefaultStyle(getContext()));
        View view = materialView.getView();
        if (view == null) {
            return false;
        }
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return materialView.setMaterial(material, title);
    }
}
