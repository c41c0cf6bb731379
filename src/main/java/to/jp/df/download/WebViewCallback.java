/*
 * Receives events from a page shown in WebViewActivity: start, attach with the activity and
 * WebView, progress as a state and size, finish, error and ready.
 */
package to.jp.df.download;

import android.webkit.WebView;

import webview.ui.WebViewActivity;

public interface WebViewCallback {
    void onPageStarted();
    void onAttach(WebViewActivity activity, WebView webView);
    void onProgress(String state, long size);
    void onPageFinished();
    void onError();
    void onReady();
}
