package com.eldedor.android.mediation.impl;

import com.eldedor.android.mediation.api.IIncentiveMaterial;
import com.eldedor.android.mediation.api.IIncentiveMaterialListener;
import com.eldedor.android.mediation.api.OnMaterialCloseListener;

/** A rewarded video; the adapter reports onRewarded or onDismiss, then onClose. */
public abstract class IncentiveMaterialImpl extends MaterialImpl implements IIncentiveMaterial {
    private IIncentiveMaterialListener incentiveListener;
    private boolean closed;

    @Override
    public void setIncentiveMaterialListener(IIncentiveMaterialListener listener) {
        this.incentiveListener = listener;
    }

    public void onRewarded(float amount, String currency) {
        if (incentiveListener != null) {
            incentiveListener.onRewarded(amount, currency);
        }
    }

    public void onDismiss() {
        if (incentiveListener != null) {
            incentiveListener.onDismissed();
        }
    }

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
