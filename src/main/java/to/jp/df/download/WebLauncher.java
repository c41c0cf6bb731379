/*
 * Contract that BrowserLauncher fulfils for opening URLs and adding JavaScript bridges to
 * WebViews.
 */
package to.jp.df.download;

import android.webkit.WebView;

public interface WebLauncher {
    void injectBaseInterface(WebView webview);
    MediationJsBridge injectBridge(WebView webView);
    void openWebPage(String url);
    void openCustomTab(String url);
}
