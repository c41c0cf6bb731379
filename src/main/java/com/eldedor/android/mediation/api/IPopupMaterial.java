package com.eldedor.android.mediation.api;

/** A material shown over the current screen (interstitial, full screen video). */
public interface IPopupMaterial extends IMaterial {
    boolean showAsPopup();

    boolean isShownTopOnLS();

    void onClose();
}
