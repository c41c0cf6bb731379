/*
 * Wraps the mediation library's material view so that each time a material is set, this view's
 * padding insets are first adjusted from that material and only then is the material handed to the
 * superclass. The padder is created on first use and then kept, so every later setMaterial call on
 * this view goes through the same instance.
 */
package com.daltedex.business.func.carrack;

import android.content.Context;
import android.util.AttributeSet;

import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMediation;
import com.eldedor.android.mediation.compat.MaterialViewCompat;

import to.jp.df.download.EmbeddedViewPadder;

public class BBaseCarrackView extends MaterialViewCompat {
    private EmbeddedViewPadder borderDelegate;

    public BBaseCarrackView(Context context) {
        super(context);
    }

    public BBaseCarrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BBaseCarrackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EmbeddedViewPadder getBorderDelegate() {
        if (this.borderDelegate == null) {
            this.borderDelegate = new EmbeddedViewPadder();
        }

        return this.borderDelegate;
    }

    @Override
    public boolean setMaterial(IEmbeddedMaterial material, String title, IMediation mediation) {
        // Insets are applied before delegating, and the boolean returned is whatever the
        // superclass reports, unchanged.
        this.getBorderDelegate().applyMaterialInsets(this, material);
        return super.setMaterial(material, title, mediation);
    }
}
