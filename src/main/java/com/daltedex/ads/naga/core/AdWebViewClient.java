/*
 * Handles page errors and link clicks for an ad web view and sends them to the template view
 * behind its callback. On a load error or an SSL error it calls owner.finish(false) first. Then,
 * if a callback is set, it records the error code as an extra on the template's ad session. Each
 * intercepted URL is matched by scheme and then by host against StringDecoder constants, and a
 * match leads to a dislike, a result report or a page reload. Every branch casts the callback to
 * TemplateWebCallback, so that is the only callback type these paths accept.
 */
package com.daltedex.ads.naga.core;

import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import to.jp.df.download.StringDecoder;

public class AdWebViewClient extends WebViewClient {

    public final AdWebView owner;

    public AdWebViewClient(AdWebView owner) {
        this.owner = owner;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // finish(false) runs before the callback check, so the owner is finished even when no
        // callback is attached.
        owner.finish(false);
        AdWebView.WebViewCallback callback = owner.callback;
        if (callback != null) {
            AdSession tracker = ExpressTemplateView.getAdSession(((TemplateWebCallback) callback).templateView);
            tracker.putExtra(StringDecoder.decode(""), String.valueOf(errorCode));
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
        owner.finish(false);
        // A null SslError still finishes the owner but records nothing on the session.
        if (error != null) {
            int primaryError = error.getPrimaryError();
            AdWebView.WebViewCallback callback = owner.callback;
            if (callback != null) {
                AdSession tracker = ExpressTemplateView.getAdSession(((TemplateWebCallback) callback).templateView);
                // Stores the primary SSL error code, as a string, under the StringDecoder key.
                tracker.putExtra(StringDecoder.decode(""), String.valueOf(primaryError));
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every non-empty URL is consumed by returning true, whether or not its scheme or host
        // matched, so the WebView never loads it. Only null or empty URLs reach the default
        // handling.
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            String authority = uri.getHost();
            // The first matching scheme wins, and inside each scheme the hosts are compared one
            // after another.
            if (StringDecoder.decode("").equals(scheme)) {
                if (StringDecoder.decode("").equals(authority)) {
                    AdWebView.WebViewCallback callback = owner.callback;
                    if (callback != null) {
                        ((DislikeCallbackAdapter) ((TemplateWebCallback) callback).templateView.dislikeAdapter).onDislike();
                    }
                }
            } else if (StringDecoder.decode("").equals(scheme)) {
                if (StringDecoder.decode("").equals(authority)) {
                    AdWebView.WebViewCallback callback = owner.callback;
                    if (callback != null) {
                        // Reports a failed result with no parameter to the template view.
                        ExpressTemplateView.handleResult(((TemplateWebCallback) callback).templateView, false, null);
                    }
                } else if (StringDecoder.decode("").equals(authority)) {
                    // getQueryParameter returns null when the parameter is absent, and that null
                    // is passed on as is.
                    String param = uri.getQueryParameter(StringDecoder.decode(""));
                    AdWebView.WebViewCallback callback = owner.callback;
                    if (callback != null) {
                        ExpressTemplateView.handleResult(((TemplateWebCallback) callback).templateView, true, param);
                    }
                } else if (StringDecoder.decode("").equals(authority)) {
                    AdWebView.WebViewCallback callback = owner.callback;
                    if (callback != null) {
                        TemplateWebCallback webCallback = (TemplateWebCallback) callback;
                        // Clears the current ad page before loading it again, so the reload starts
                        // from an empty page.
                        webCallback.templateView.clearAdPage();
                        webCallback.templateView.loadAdPage();
                    }
                }
            }
            return true;
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
