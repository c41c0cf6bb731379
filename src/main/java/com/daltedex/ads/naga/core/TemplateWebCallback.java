package com.daltedex.ads.naga.core;

/** Ties a template page to its express view and to whoever waits for the render. */
public class TemplateWebCallback implements AdWebView.WebViewCallback {
    public final ExpressTemplateView templateView;
    public final ExpressTemplateView.RenderCallback renderCallback;

    public TemplateWebCallback(ExpressTemplateView templateView, ExpressTemplateView.RenderCallback renderCallback) {
        this.templateView = templateView;
        this.renderCallback = renderCallback;
    }
}
