/*
 * Describes one URL request for UrlOpener: the URL, bbase's referrer, no extra data, and a
 * WebViewCallback whose every method does nothing. Fallback is allowed only while ActivationState
 * reports the app as activated.
 */
package to.jp.df.download;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.daltedex.business.bbase;

import webview.ui.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

public class WebRequestHandler implements UrlOpener.OpenRequest {

    private String overrideUrl;
    private String url;

    public WebRequestHandler(String url) {
        this.url = url;
    }


    @Override
    public Map<String, Object> getExtras() {
        // A fresh empty map on every call, so a caller that adds to it affects no other caller.
        return new HashMap<>();
    }

    @Override
    public WebViewCallback getCallback() {
        // A new no-op instance each call; page events from the WebView activity are received and
        // ignored.
        return new WebViewCallback() {
            @Override
            public void onPageStarted() {
            }

            @Override
            public void onProgress(@NonNull String url, long loadingTime) {
            }

            @Override
            public void onPageFinished() {
            }

            @Override
            public void onAttach(@NonNull WebViewActivity callback,
                                 @NonNull WebView webView) {
            }

            @Override
            public void onReady() {
            }

            @Override
            public void onError() {
            }

        };
    }

    @Override
    public String getReferrer() {
        return bbase.getReferrer();
    }

    @Override
    public String getUrl() {
        // Prefers overrideUrl when set, otherwise the URL given to the constructor.
        return null == overrideUrl ? url : overrideUrl;
    }

    @Override
    public boolean isFallbackAllowed() {
        // Checked when asked, not at construction, so activation that happens later takes effect.
        return ActivationState.isActivated(bbase.getContext());
    }
}
