package webview.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import to.jp.df.download.UrlOpener;
import to.jp.df.download.WebViewCallback;

/**
 * The framework's web page (UrlOpener.openInActivity): shows the address UrlOpener built and tells the request's
 * callback when it is attached and about to load, when a page starts, how long a page took, when it finished or failed.
 */
public class WebViewActivity extends Activity {
    private WebView webView;
    private WebViewCallback callback;
    private long pageStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = UrlOpener.getInstance().getUri();
        if (uri == null) {
            finish();
            return;
        }
        UrlOpener.OpenRequest request = UrlOpener.getInstance().getRequest();
        callback = request == null ? null : request.getCallback();
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new PageClient());
        setContentView(webView);
        if (callback != null) {
            callback.onAttach(this, webView);
        }
        if (callback != null) {
            callback.onReady();
        }
        webView.loadUrl(uri.toString());
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    private class PageClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            pageStart = SystemClock.elapsedRealtime();
            if (callback != null) {
                callback.onPageStarted();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (callback != null) {
                callback.onProgress(url, SystemClock.elapsedRealtime() - pageStart);
                callback.onPageFinished();
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (callback != null && request.isForMainFrame()) {
                callback.onError();
            }
        }
    }
}
