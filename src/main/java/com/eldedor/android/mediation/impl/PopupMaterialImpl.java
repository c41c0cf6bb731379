package com.eldedor.android.mediation.impl;

import com.eldedor.android.mediation.api.IPopupMaterial;
import com.eldedor.android.mediation.api.OnMaterialCloseListener;

/** An ad shown over the screen; the adapter calls onClose when the SDK closes it. */
public abstract class PopupMaterialImpl extends MaterialImpl implements IPopupMaterial {
    private boolean closed;

    @Override
    public boolean isShownTopOnLS() {
        return false;
    }

    @Override
    public void onClose() {
        if (closed) {
            return;
        }
        closed = true;
        OnMaterialCloseListener listener = closeListener;
        if (listener != null) {
            listener.onMaterialClose();
        }
    }
}
