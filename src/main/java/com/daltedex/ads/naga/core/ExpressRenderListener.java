package com.daltedex.ads.naga.core;

/** Waits for an express template to be drawn, then tells the renderer. */
public class ExpressRenderListener implements ExpressTemplateView.RenderCallback {
    public final ExpressRenderer renderer;
    public final AdContainerView view;

    public ExpressRenderListener(ExpressRenderer renderer, AdContainerView view) {
        this.renderer = renderer;
        this.view = view;
    }

    public void onRenderFinished(boolean success) {
        if (success) {
            renderer.callback.onRendered(view);
        } else {
            renderer.callback.onRenderFailed(AdErrorCode.RENDER_FAILED);
        }
    }
}
