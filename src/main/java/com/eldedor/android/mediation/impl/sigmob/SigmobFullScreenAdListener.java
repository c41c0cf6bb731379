/*
 * Handles the SDK's full-screen video load callbacks for one SigmobFullScreenLoadImpl request. On
 * success it wraps the request in a SigmobPopupMaterial and reports that material to the loader.
 * On error it reports a failure to the loader. In both cases it then removes itself from
 * AdListenerRegistry under the loader's placement. Play, click and close callbacks do nothing
 * here, because SigmobPopupAdListener handles those once the material is shown.
 */
package com.eldedor.android.mediation.impl.sigmob;

import android.content.Context;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.fullscreenvideo.WindFullScreenAdRequest;
import com.sigmob.windad.fullscreenvideo.WindFullScreenVideoAdListener;

import to.jp.df.download.Checks;
import to.jp.df.download.StringDecoder;

public final class SigmobFullScreenAdListener implements WindFullScreenVideoAdListener {

    final SigmobFullScreenLoadImpl loader;
    final Context context;
    final WindFullScreenAdRequest request;

    /**
     * Material built on load success from the same context and request, so showing it later plays
     * the ad this request loaded.
     */
    private SigmobPopupMaterial popup;

    SigmobFullScreenAdListener(final SigmobFullScreenLoadImpl loader, final Context context, final WindFullScreenAdRequest request) {
        this.loader = loader;
        this.context = context;
        this.request = request;
    }

    @Override
    public void onFullScreenVideoAdLoadSuccess(String s) {
        popup = new SigmobPopupMaterial(context, request);
        SigmobFullScreenLoadImpl.notifyLoadSucceed(loader, popup);
        // The placement is read from the loader now rather than stored, so it must still equal the
        // key requestMediation registered this listener under.
        String placement = SigmobFullScreenLoadImpl.placementOf(loader);
        Checks.checkExpressionValueIsNotNull(placement, StringDecoder.decode(""));
        // Removal comes only after the loader has been notified, so the listener stays registered
        // for the whole load.
        AdListenerRegistry.instance.removeFullScreenLoadListener(placement, this);
    }

    @Override
    public void onFullScreenVideoAdPreLoadSuccess(String s) {

    }

    @Override
    public void onFullScreenVideoAdPreLoadFail(String s) {

    }

    @Override
    public void onFullScreenVideoAdLoadError(WindAdError windAdError, String s) {
        // A null error still ends the load: with no error code available, the message-only
        // overload is used.
        if (windAdError != null) {
            SigmobFullScreenLoadImpl.notifyLoadFailed(loader, windAdError.getErrorCode(), windAdError.getMessage());
        } else {
            SigmobFullScreenLoadImpl.notifyLoadFailed(loader, StringDecoder.decode(""));
        }
        String placement = SigmobFullScreenLoadImpl.placementOf(loader);
        Checks.checkExpressionValueIsNotNull(placement, StringDecoder.decode(""));
        AdListenerRegistry.instance.removeFullScreenLoadListener(placement, this);
    }

    @Override
    public void onFullScreenVideoAdPlayStart(String placementID) {

    }

    @Override
    public void onFullScreenVideoAdPlayEnd(String placementID) {

    }

    @Override
    public void onFullScreenVideoAdPlayError(WindAdError windAdError, String s) {

    }

    @Override
    public void onFullScreenVideoAdClicked(String placementID) {

    }

    @Override
    public void onFullScreenVideoAdClosed(String placementID) {

    }
}
