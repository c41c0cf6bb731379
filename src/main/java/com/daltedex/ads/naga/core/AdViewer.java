package com.daltedex.ads.naga.core;

import android.content.Context;

/** Builds a loaded ad's view (AdUtils.createAdView) and tells its listener; the listener hears it shown/skipped. */
public class AdViewer {
    public interface Listener {
        void onShown();

        void onSkipped();

        void onViewReady(ReadyView view);

        void onLoadError(AdErrorCode errorCode);
    }

    public final Context context;
    public final AdSession session;
    public final Listener listener;

    public AdViewer(Context context, AdSession session, Listener listener) {
        this.context = context;
        this.session = session;
        this.listener = listener;
    }

    public void load() {
        try {
            listener.onViewReady(new ReadyView(AdUtils.createAdView(context, session)));
        } catch (Exception e) {
            listener.onLoadError(e instanceof AdException ? ((AdException) e).error : AdErrorCode.RENDER_FAILED);
        }
    }
}
