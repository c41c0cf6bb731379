/*
 * Relays the SDK's full-screen playback callbacks to one shown SigmobPopupMaterial. Play start
 * marks it shown, a click reports a click, and close reports the close and then removes this
 * listener from AdListenerRegistry. Load and error callbacks are ignored, because loading is
 * handled by SigmobFullScreenAdListener.
 */
package com.eldedor.android.mediation.impl.sigmob;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.fullscreenvideo.WindFullScreenVideoAdListener;

public final class SigmobPopupAdListener implements WindFullScreenVideoAdListener {

    final SigmobPopupMaterial popup;

    SigmobPopupAdListener(final SigmobPopupMaterial _popup) {
        this.popup = _popup;
    }

    @Override
    public void onFullScreenVideoAdLoadSuccess(String s) {

    }

    @Override
    public void onFullScreenVideoAdPreLoadSuccess(String s) {

    }

    @Override
    public void onFullScreenVideoAdPreLoadFail(String s) {

    }

    @Override
    public void onFullScreenVideoAdLoadError(WindAdError windAdError, String s) {

    }

    @Override
    public void onFullScreenVideoAdPlayStart(String placementID) {
        popup.onSSPShown();
    }

    @Override
    public void onFullScreenVideoAdPlayEnd(String placementID) {

    }

    @Override
    public void onFullScreenVideoAdPlayError(WindAdError windAdError, String s) {

    }

    @Override
    public void onFullScreenVideoAdClicked(String s) {
        popup.onClick();
    }

    @Override
    public void onFullScreenVideoAdClosed(String placementID) {
        popup.onClose();
        // A null placement ID maps to an empty key, so removal always receives a non-null string.
        AdListenerRegistry.instance.removeFullScreenPlayListener(placementID != null ? placementID : "", this);
    }
}
