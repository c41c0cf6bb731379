package com.daltedex.ads.naga.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;

import to.jp.df.download.StringDecoder;

@SuppressLint("ViewConstructor")
public class AdWebView extends BaseWebView implements PlaybackListener, TemplateListener {

    public interface WebViewCallback {}

    public boolean ready = false;
    public BridgeHost jsBridge;
    public EventReporter reporter = new EventReporter(new WebViewEventHandler(this));
    public AdWebView.WebViewCallback callback;
    public boolean finished = false;

    public ViewTreeObserver.OnPreDrawListener preDrawListener = new AdWebViewPreDrawListener(this);

    public AdWebView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public AdWebView(Context context, AdWebView.WebViewCallback callback) {
        super(context);

        if (Build.VERSION.SDK_INT >= 17) {
            getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        getSettings().setJavaScriptEnabled(true);
        applySettings();
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setWebViewClient(new AdWebViewClient(this));
        setWebChromeClient(new AdWebChromeClient(this));
        setBackgroundColor(Color.TRANSPARENT);

        this.callback = callback;
        jsBridge = new BridgeHost(this);
        addJavascriptInterface(new JsBridge(jsBridge), StringDecoder.decode(""));
    }

    public static ViewTreeObserver.OnPreDrawListener getPreDrawListener(AdWebView webView) {
        return webView.preDrawListener;
    }

    public static void removePreDrawListener(AdWebView webView, ViewTreeObserver.OnPreDrawListener listener) {
        if (webView.getViewTreeObserver().isAlive()) {
            webView.getViewTreeObserver().removeOnPreDrawListener(listener);
        }
    }

    @Override
    public void pausePlay() {
        ((WebViewEventHandler) reporter.transport).handleEvent(null, StringDecoder.decode(""));
    }

    @Override
    public void startPlay() {
    }

    @Override
    public void resumePlay() {
        ((WebViewEventHandler) reporter.transport).handleEvent(null, StringDecoder.decode(""));
    }


    @Override
    public void onExposure(long startTime, long duration) {
        reporter.reportExposure(startTime, duration);
    }

    @Override
    public void onPlayback(long startTime, long duration) {
        reporter.reportPlayback(startTime, duration);
    }

    @Override
    public void onDwell(long startTime, long duration) {
        reporter.reportDwell(startTime, duration);
    }

    // runs only once; tracks a successful render and notifies the render callback
    public void finish(boolean success) {
        if (!finished) {
            finished = true;
            if (callback != null) {
                TemplateWebCallback listener = (TemplateWebCallback) callback;
                if (success) {
                    AdTracker.track(ExpressTemplateView.getAdSession(listener.templateView), StringDecoder.decode(""));
                }
                ExpressTemplateView.RenderCallback renderCallback = listener.renderCallback;
                if (renderCallback != null) {
                    ((ExpressRenderListener) renderCallback).onRenderFinished(success);
                }
            }
        }
    }

    public void loadContent(String url) {
        if (HashUtil.isHttpUrl(url)) {
            super.loadUrl(url);
            registerPreDrawListener();
        } else {
            super.loadData(url, StringDecoder.decode(""), StringDecoder.decode(""));
            registerPreDrawListener();
        }
    }

    public final void registerPreDrawListener() {
        if (getViewTreeObserver().isAlive()) {
            getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        if (getViewTreeObserver().isAlive()) {
            getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (jsBridge != null) {
            jsBridge.invokeJs = StringDecoder.decode("");
            jsBridge.dispatcher.dispatch(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (jsBridge != null) {
            jsBridge.invokeJs = StringDecoder.decode("");
            jsBridge.dispatcher.dispatch(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        super.onDetachedFromWindow();
    }

}
