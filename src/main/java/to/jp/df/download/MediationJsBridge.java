package to.jp.df.download;

import android.webkit.WebView;

/** The mediation's JavaScript bridge of a web page, added to its WebView by BrowserLauncher.injectBridge. */
public class MediationJsBridge {
    private final WebView webView;

    public MediationJsBridge(WebView webView) {
        this.webView = webView;
    }

    public WebView getWebView() {
        return webView;
    }
}
