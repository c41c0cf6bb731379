package com.daltedex.ads.naga.core;

import android.content.Context;

/**
 * Builds the view an ad session's full-screen page shows: a rewarded video page (VideoAdView) when the page listens
 * as a VideoAdListener, otherwise the view for the ad's kind (AdUtils.createAdView).
 */
public class AdViewLoader {
    public final Callback callback;

    public AdViewLoader(Callback callback) {
        this.callback = callback;
    }

    public void load(Context context, AdSession session) {
        AdContainerView view;
        try {
            if (session.callback instanceof VideoAdListener) {
                VideoAdView videoAdView = new VideoAdView(context);
                videoAdView.setAdStateListener(session.callback);
                videoAdView.setAdSession(session);
                videoAdView.setData(session.creative);
                view = videoAdView;
            } else {
                view = AdUtils.createAdView(context, session);
            }
        } catch (Exception e) {
            callback.onFailed(e instanceof AdException ? ((AdException) e).error : AdErrorCode.RENDER_FAILED);
            return;
        }
        callback.onLoaded(view);
    }

    public interface Callback {
        void onLoaded(AdViewProvider ad);

        void onFailed(AdErrorCode error);
    }
}
