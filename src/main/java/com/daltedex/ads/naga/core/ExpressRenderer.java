package com.daltedex.ads.naga.core;

import android.content.Context;

/** Builds an express ad's view (AdUtils.createAdView); a template view is ready once its page is drawn. */
public class ExpressRenderer {
    public interface Callback {
        void onRendered(AdContainerView view);

        void onRenderFailed(AdErrorCode errorCode);
    }

    public final Callback callback;

    public ExpressRenderer(Callback callback) {
        this.callback = callback;
    }

    public void render(Context context, AdSession session) {
        AdContainerView view;
        try {
            view = AdUtils.createAdView(context, session);
        } catch (Exception e) {
            callback.onRenderFailed(e instanceof AdException ? ((AdException) e).error : AdErrorCode.RENDER_FAILED);
            return;
        }
        if (view instanceof ExpressTemplateView) {
            ((ExpressTemplateView) view).render(new ExpressRenderListener(this, view));
        } else {
            callback.onRendered(view);
        }
    }
}
