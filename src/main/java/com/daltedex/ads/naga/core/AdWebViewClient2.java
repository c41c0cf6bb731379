/*
 * Watches an HtmlAdView's WebView. When a page finishes, it marks the owner loaded and tracks an
 * event on its ad session. Page and SSL errors are written into that session's extras. Links that
 * arrive within one second of a recorded load start are intercepted and handled by the owner. They
 * either close the ad, open the configured landing URL, or open the link itself.
 */
package com.daltedex.ads.naga.core;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URI;

import to.jp.df.download.StringDecoder;

public class AdWebViewClient2 extends WebViewClient {

    public final HtmlAdView owner;

    public AdWebViewClient2(HtmlAdView owner) {
        this.owner = owner;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        HtmlAdView.setLoaded(owner, true);
        AdTracker.track(HtmlAdView.getAdSession(owner), StringDecoder.decode(""));
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // errorCode is stored as a decimal string in the session's extras.
        HtmlAdView.getAdSession(owner).putExtra(StringDecoder.decode(""), String.valueOf(errorCode));
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
        // A null SslError records nothing; otherwise only the primary error code is stored.
        if (error != null) {
            HtmlAdView.getAdSession(owner).putExtra(StringDecoder.decode(""), String.valueOf(error.getPrimaryError()));
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String string) {
        // only navigations shortly after a load start are handled here
        if (null != string && HtmlAdView.getLoadStartTime(owner) != 0 && System.currentTimeMillis() - HtmlAdView.getLoadStartTime(owner) < 1000) {
            // Resetting the start time makes the one-second window single-use. Example: with a
            // load start at 10000 ms, a link at 10400 ms is handled here. A later link then sees 0
            // and falls through to default handling.
            HtmlAdView.setLoadStartTime(owner, 0);
            try {
                URI uri = new URI(string);
                String scheme = uri.getScheme();
                String host = uri.getHost();
                if (StringDecoder.decode("").equals(scheme)) {
                    if (StringDecoder.decode("").equals(host)) {
                        owner.closeAd();
                    }
                } else if (StringDecoder.decode("").equals(string)) {
                    owner.openUrl(HtmlAdView.getAdData(owner).config.landingUrl);
                } else {
                    owner.openUrl(string);
                }
            } catch (Exception e) {
                // ignored
            }
            // Returning true stops the WebView from loading the URL itself, even when parsing
            // failed and nothing was opened.
            return true;
        }
        return super.shouldOverrideUrlLoading(webView, string);
    }
}
