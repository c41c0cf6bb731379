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
        owner.finish(false);
        AdWebView.Callback callback = owner.callback;
        if (callback != null) {
            AdSession tracker = ExpressTemplateView.getAdInfoCopy(((ExpressWebCallback) callback).templateView);
            tracker.putExtra(StringDecoder.decode(""), String.valueOf(errorCode));
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
        owner.finish(false);
        if (error != null) {
            int primaryError = error.getPrimaryError();
            AdWebView.Callback callback = owner.callback;
            if (callback != null) {
                AdSession tracker = ExpressTemplateView.getSslAdInfoCopy(((ExpressWebCallback) callback).templateView);
                tracker.putExtra(StringDecoder.decode(""), String.valueOf(primaryError));
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            String authority = uri.getHost();
            if (StringDecoder.decode("").equals(scheme)) {
                if (StringDecoder.decode("").equals(authority)) {
                    AdWebView.Callback callback = owner.callback;
                    if (callback != null) {
                        ((DislikeCallbackAdapter) ((ExpressWebCallback) callback).templateView.adListener).onDislike();
                    }
                }
            } else if (StringDecoder.decode("").equals(scheme)) {
                if (StringDecoder.decode("").equals(authority)) {
                    AdWebView.Callback callback = owner.callback;
                    if (callback != null) {
                        ExpressTemplateView.handleResult(((ExpressWebCallback) callback).templateView, false, null);
                    }
                } else if (StringDecoder.decode("").equals(authority)) {
                    String param = uri.getQueryParameter(StringDecoder.decode(""));
                    AdWebView.Callback callback = owner.callback;
                    if (callback != null) {
                        ExpressTemplateView.handleResult(((ExpressWebCallback) callback).templateView, true, param);
                    }
                } else if (StringDecoder.decode("").equals(authority)) {
                    AdWebView.Callback callback = owner.callback;
                    if (callback != null) {
                        ExpressWebCallback webCallback = (ExpressWebCallback) callback;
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
