package com.eldedor.android.mediation.impl;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.eldedor.android.mediation.api.IStripMaterial;
import com.eldedor.android.mediation.sdk.MediationManager;

/** A banner that renders its own view; shown as a popup it is handed to MaterialCarrierActivity. */
public abstract class StripMaterialImpl extends PopupMaterialImpl implements IStripMaterial {

    public abstract View getAdView();

    @Override
    public boolean showAsPopup() {
        Context context = MediationManager.sHostContext;
        if (context == null) {
            onClose();
            return false;
        }
        long key = MediationManager.getInstance().depositMaterial(this);
        Intent intent = new Intent(context, MaterialCarrierActivity.class);
        intent.putExtra(MaterialCarrierActivity.EXTRA_MATERIAL_ID, key);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
