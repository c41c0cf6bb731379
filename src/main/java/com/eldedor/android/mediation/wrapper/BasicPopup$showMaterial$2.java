/*
 * Close listener that BasicPopup.showMaterial attaches to each material it shows. When the
 * material closes, it first tracks a close event with the popup's ad space and usage map. It then
 * forwards the close to the popup's own close listener, if one is set. Last, it posts a follow-up
 * runnable on the shared main-thread handler.
 */
package com.eldedor.android.mediation.wrapper;

import com.eldedor.android.mediation.api.IPopupMaterial;
import com.eldedor.android.mediation.api.OnMaterialCloseListener;

import to.jp.df.download.Checks;
import to.jp.df.download.EventTracker2;

final class BasicPopup$showMaterial$2 implements OnMaterialCloseListener {
    final BasicPopup basicPopup;
    final int adSpace;
    final IPopupMaterial material;

    @Override
    public final void onMaterialClose() {
        EventTracker2.getInstance().trackEvent5(adSpace, basicPopup.getUsageMap());
        if (basicPopup.getCloseListener() != null) {
            OnMaterialCloseListener closeListener = basicPopup.getCloseListener();
            // The getter is read a second time here, so the value is checked again before it is
            // invoked.
            if (closeListener == null) Checks.throwNpe();
            closeListener.onMaterialClose();
        }
        // The runnable is delayed by 1000 ms. It runs on the main looper, after the caller's close
        // listener has returned.
        BasicPopup.Companion.getHANDLER().postDelayed((Runnable) new BasicPopup$showMaterial$2$1(this), 1000L);
    }

    BasicPopup$showMaterial$2(BasicPopup popup, int adSpace, IPopupMaterial material) {
        this.basicPopup = popup;
        this.adSpace = adSpace;
        this.material = material;
    }
}
