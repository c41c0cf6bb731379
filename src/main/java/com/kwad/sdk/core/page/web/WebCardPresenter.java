/*
 * Binds an ad's H5 page into a nested-scrolling web view. onBind takes the ad template from the
 * caller context, builds a WebCardContext, and configures the web view and a JsBridge whose
 * handlers share that context. It then loads the first ad info's H5 URL. onUnbind destroys the
 * bridge, which is the only state carried from bind to unbind.
 */
package com.kwad.sdk.core.page.web;

import android.annotation.SuppressLint;
import android.os.Build;
import android.webkit.WebSettings;

import com.kwad.sdk.core.webview.WebCardContext;
import com.kwad.sdk.core.page.recycle.NestedScrollWebView;
import com.kwad.sdk.core.page.recycle.RecyclePageInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.util.AdInfoHelper;
import com.kwad.sdk.core.response.util.AdTemplateHelper;
import com.kwad.sdk.core.webview.bridge.JsBridge;
import com.kwad.sdk.core.webview.handler.DeviceInfoHandler;
import com.kwad.sdk.core.webview.handler.JsActionHandler;
import com.kwad.sdk.core.webview.handler.JsStatusHandler;
import com.kwad.sdk.core.webview.handler.TemplateListHandler;
import com.kwad.sdk.core.webview.handler.ViewTypeHandler;
import com.kwad.sdk.mvp.Presenter;
import com.kwad.sdk.util.ResourceUtil;

import to.jp.df.download.StringDecoder;

public class WebCardPresenter extends Presenter {
    private NestedScrollWebView webView;


    private WebCardContext webConfig;
    private JsBridge jsBridge;

    private AdTemplate adTemplate;

    /**
     * Receives status changes from the page's script and ignores them.
     */
    private JsStatusHandler.JsStatusListener statusListener = new JsStatusHandler.JsStatusListener() {
        @Override
        public void onStatusChanged(int status) {
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        // The caller context must be a RecyclePageInfo, otherwise this cast throws.
        adTemplate = ((RecyclePageInfo) getCallerContext()).adTemplate;
        webView = getRootView().findViewById(ResourceUtil.getResourceId(getContext(), StringDecoder.decode("")));
        webView.setTemplateData(adTemplate);
        webView.setNestedScrollingEnabled(true);
        // Must run before initWebView, because registerJsHandlers passes webConfig to three
        // handlers and they would get null otherwise.
        initWebConfig();
        initWebView();
        webView.loadUrl(AdInfoHelper.getH5Url(AdTemplateHelper.getAdInfo(adTemplate)));
        webView.onPageBind();
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // The bridge is destroyed before the web view's own unbind.
        releaseJsBridge();
        webView.onPageUnbind();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface", "JavascriptInterface"})
    private void initWebView() {
        // Destroys any bridge left from an earlier bind, so a rebind does not keep two bridges
        // alive.
        releaseJsBridge();
        // 配置
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        configureWebSettings(webSettings);
        jsBridge = new JsBridge(webView);
        registerJsHandlers(jsBridge);
        // The bridge is exposed to page script only after all of its handlers are registered.
        webView.addJavascriptInterface(jsBridge, StringDecoder.decode(""));
    }


    private void releaseJsBridge() {
        if (jsBridge != null) {
            jsBridge.destroy();
            jsBridge = null;
        }
    }

    private void initWebConfig() {
        webConfig = new WebCardContext();
        webConfig.adTemplate = adTemplate;
        webConfig.pageType = 0;
        webConfig.webView = webView;
    }

    private void configureWebSettings(WebSettings webSettings) {
        // File URLs and file access are all turned off for the page.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= 21) {
            // Value 2 is MIXED_CONTENT_COMPATIBILITY_MODE, which is available from API 21.
            webSettings.setMixedContentMode(2);
        }
        if (Build.VERSION.SDK_INT < 19) {
            // Below API 19, three named JavaScript interfaces are removed from the web view.
            webView.removeJavascriptInterface(StringDecoder.decode(""));
            webView.removeJavascriptInterface(StringDecoder.decode(""));
            webView.removeJavascriptInterface(StringDecoder.decode(""));
        }
        webView.setSaveEnabled(false);
    }

    private void registerJsHandlers(JsBridge jsBridge) {
        jsBridge.registerHandler(new DeviceInfoHandler());
        jsBridge.registerHandler(new TemplateListHandler(webConfig));
        jsBridge.registerHandler(new ViewTypeHandler(webConfig));
        jsBridge.registerHandler(new JsStatusHandler(statusListener));
        jsBridge.registerHandler(new JsActionHandler(webConfig));
    }

}
