/*
 * Hosts an ad web card inside a container. bindView inflates the layout named by getDefaultUrl,
 * finds its WebView, makes it transparent and builds the WebCardContext that the JavaScript
 * handlers share. load hides the container, resets the load state and resolves the card URL. When
 * the URL is allowed, load rebuilds the JavaScript bridge and then loads the page, so bindView
 * must come first. The page drives the rest through the bridge: its status handler sets loadState,
 * which show checks before revealing the container, and its post-callback handler triggers
 * checkVisibility. release and onDestroy tear down the bridge.
 */
package com.kwad.sdk.webcard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.kwad.sdk.core.config.HostFilter;
import com.kwad.sdk.core.download.deeplink.DownloadParams2;
import com.kwad.sdk.core.log.AdLogger;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.util.AdTextHelper;
import com.kwad.sdk.core.view.AdBaseFrameLayout;
import com.kwad.sdk.core.webview.WebCardContext;
import com.kwad.sdk.core.webview.bridge.JsBridge;
import com.kwad.sdk.core.webview.handler.DeviceInfoHandler;
import com.kwad.sdk.core.webview.handler.DownloadHandler;
import com.kwad.sdk.core.webview.handler.JsActionHandler;
import com.kwad.sdk.core.webview.handler.JsDownloadHandler;
import com.kwad.sdk.core.webview.handler.JsStateListener;
import com.kwad.sdk.core.webview.handler.JsStatusHandler;
import com.kwad.sdk.core.webview.handler.PostCallbackHandler;
import com.kwad.sdk.core.webview.handler.TemplateListHandler;
import com.kwad.sdk.core.webview.handler.ViewSizeHandler;
import com.kwad.sdk.core.webview.handler.ViewTypeHandler;
import com.kwad.sdk.util.ViewUtils;

import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

public class WebCardPresenter {
    protected View rootView;
    private FrameLayout container;
    private int sceneType;
    @Nullable
    private JSONObject templateJson;
    @Nullable
    private DownloadParams2 downloadListener;
    private JsStateListener lifecycleListener;
    private JsBridge jsBridge;

    private WebView webView;

    private AdTemplate template;
    @Nullable
    private DownloadHandler.DownloadCallback jsListener;
    private WebCardContext jsContext;
    private AdBaseFrameLayout rootLayout;
    // -1 until the page reports its state, 1 once it has loaded
    private int loadState = -1;

    public WebCardPresenter() {

    }

    public WebCardPresenter(@Nullable JSONObject templateJson) {
        this.templateJson = templateJson;
    }

    public void setActivity(Activity activity) {
    }

    /**
     * Uses the webView field as well as the passed settings, so initWebView must have run first.
     * The interface removals apply only below KitKat, while view state saving is off on every
     * version.
     */
    private void configWebSettings(WebSettings webSettings) {
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webView.removeJavascriptInterface(StringDecoder.decode(""));
            webView.removeJavascriptInterface(StringDecoder.decode(""));
            webView.removeJavascriptInterface(StringDecoder.decode(""));
        }

        webView.setSaveEnabled(false);
    }

    public void bind(FrameLayout container, AdBaseFrameLayout rootLayout, AdTemplate template, @Nullable DownloadParams2 downloadListener) {
        // Binds with scene type 0.
        this.bindView(container, rootLayout, template, downloadListener, 0);
    }

    public void bindView(FrameLayout container, AdBaseFrameLayout rootLayout, AdTemplate template, DownloadParams2 downloadListener,
                         int sceneType) {
        this.downloadListener = downloadListener;
        this.rootLayout = rootLayout;
        this.container = container;
        this.sceneType = sceneType;
        this.template = template;

        // Order matters: initWebView inflates the layout and finds the web view, then
        // initJsContext copies that web view and the fields set above into the context. Swapping
        // the two calls would put the previous web view, or null on a first bind, into the
        // context.
        initWebView();

        initJsContext();
    }

    protected String getDefaultUrl() {
        return StringDecoder.decode("");
    }

    public void setJsListener(@Nullable DownloadHandler.DownloadCallback jsListener) {
        this.jsListener = jsListener;
    }

    /**
     * Handlers capture the current jsContext, downloadListener and jsListener, so setJsListener
     * must be called before load to take effect. Each registration replaces lifecycleListener with
     * a new JsStateListener.
     */
    private void registerJsHandlers(JsBridge jsBridge) {
        jsBridge.registerHandler(new DeviceInfoHandler());
        jsBridge.registerHandler(new DownloadHandler(jsContext, downloadListener, jsListener));
        jsBridge.registerHandler(new TemplateListHandler(jsContext));
        jsBridge.registerHandler(new ViewTypeHandler(jsContext));
        jsBridge.registerHandler(new ViewSizeHandler(jsContext));
        jsBridge.registerHandler(new JsStatusHandler(loadStateListener));
        lifecycleListener = new JsStateListener();
        jsBridge.registerHandler(lifecycleListener);
        jsBridge.registerHandler(new JsDownloadHandler(jsContext, downloadListener));
        jsBridge.registerHandler(new PostCallbackHandler(visibilityListener));
        jsBridge.registerHandler(new JsActionHandler(jsContext));
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initWebView() {
        // Clears any earlier card and keeps the container invisible until show succeeds.
        container.removeAllViews();
        container.setVisibility(View.INVISIBLE);

        rootView = ViewUtils.inflateByName(container, getDefaultUrl(), true);

        // The view found by name is cast straight to WebView, so the inflated layout must hold a
        // WebView under that name.
        webView = (WebView) ViewUtils.findViewByName(container, StringDecoder.decode(""));

        webView.setBackgroundColor(0);
        webView.getBackground().setAlpha(0);
    }

    private void initJsContext() {
        jsContext = new WebCardContext();
        jsContext.adTemplate = this.template;
        jsContext.sceneType = this.sceneType;
        jsContext.rootContainer = rootLayout;
        jsContext.webContainer = container;
        jsContext.view = webView;
        jsContext.webView = webView;
        jsContext.templateJson = templateJson;
    }

    /**
     * Subclasses may replace this check; here only state 1 counts, so -1 or any other reported
     * value keeps the card hidden.
     */
    protected boolean isPageLoaded() {
        return loadState == 1;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface", "JavascriptInterface"})
    private void initJsBridge() {
        // Destroys any earlier bridge first, so repeated load calls leave a single live bridge
        // with a fresh set of handlers.
        releaseJsBridge();
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        configWebSettings(webSettings);

        jsBridge = new JsBridge(webView);
        registerJsHandlers(jsBridge);
        webView.addJavascriptInterface(jsBridge, StringDecoder.decode(""));
    }

    public void release() {
        releaseJsBridge();
    }

    private void releaseJsBridge() {
        if (jsBridge != null) {
            jsBridge.destroy();
            jsBridge = null;
        }
    }

    public boolean show() {
        // beforeShow and afterShow wrap the visibility change only after a bridge has registered
        // the lifecycle listener; when the page is not loaded, show logs the state and returns
        // false.
        if (isPageLoaded()) {
            if (lifecycleListener != null) {
                lifecycleListener.beforeShow();
            }
            container.setVisibility(View.VISIBLE);
            if (lifecycleListener != null) {
                lifecycleListener.afterShow();
            }
            return true;
        } else {
            logShowFailure();
        }
        return false;
    }

    private void logShowFailure() {
        // Chooses one message for -1, one for any value other than 1, and one for 1.
        String msg = StringDecoder.decode(loadState == -1 ? "" : loadState != 1 ? "" : "");
        Log.w(StringDecoder.decode(""), StringDecoder.decode("") + msg);
    }

    /**
     * Called through JsStatusHandler when the page reports its state; any integer is stored as-is,
     * and only 1 counts as loaded.
     */
    private JsStatusHandler.JsStatusListener loadStateListener = new JsStatusHandler.JsStatusListener() {
        @Override
        public void onLoadStateChanged(int state) {
            loadState = state;
            AdLogger.printInfo(StringDecoder.decode(""), StringDecoder.decode("") + state);
        }
    };

    private PostCallbackHandler.CompleteListener visibilityListener = new PostCallbackHandler.CompleteListener() {
        @Override
        public void onComplete() {
            checkVisibility();
        }
    };

    protected String getCardUrl(AdTemplate adTemplate) {
        // Follows adInfo.playEndInfo.adWebCardInfo.cardUrl; a host rejected by HostFilter is
        // logged and yields null, which makes load return early.
        final String url = AdTextHelper.getAdInfo(adTemplate).playEndInfo.adWebCardInfo.cardUrl;
        if (HostFilter.isHostAllowed(url)) {
            return url;
        } else {
            AdLogger.printError(StringDecoder.decode(""),
                    StringDecoder.decode("") + url);
            return null;
        }
    }

    public WebView getWebView() {
        return webView;
    }

    public void load() {
        this.container.setVisibility(View.INVISIBLE);
        // Resets to -1 so that a state reported by an earlier page cannot make show succeed. With
        // an empty or rejected URL, load returns before creating a bridge, and the card stays
        // hidden.
        this.loadState = -1;

        String url = getCardUrl(this.template);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        initJsBridge();
        webView.loadUrl(url);
    }

    // Hides the card only while at least half of the web view is visible
    public void checkVisibility() {
        if (!ViewUtils.isViewAreaVisibleCheckFocus(webView, 50, false)) {
            return;
        }
        // beforeHide and afterHide are called only once a bridge has registered the lifecycle
        // listener.
        if (lifecycleListener != null) {
            lifecycleListener.beforeHide();
        }
        this.container.setVisibility(View.INVISIBLE);
        if (lifecycleListener != null) {
            lifecycleListener.afterHide();
        }
    }

    /**
     * Same teardown as release: only the bridge is destroyed.
     */
    public void onDestroy() {
        releaseJsBridge();
    }
}
