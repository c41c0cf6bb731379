/*
 * WebViewClient for a WebAdController's ad page. It forwards page and error callbacks to the
 * controller's listener and sends errors to ReportManager. It reports page, URL-loading and
 * request events through reportEvent according to the config's trackingMode: 0 reports none of
 * them, any non-zero value reports page and URL-loading events, and 2 also reports requests.
 * Requests whose URL matches a configured AdResource are served from a disk cache. All state is
 * read through WebAdController's static accessors on the controller given to the constructor.
 */
package com.daltedex.ads.naga.core;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import to.jp.df.download.StringDecoder;

public class AdWebViewClient3 extends WebViewClient {

    public final WebAdController controller;

    public AdWebViewClient3(WebAdController owner) {
        this.controller = owner;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        String message = StringDecoder.decode("") + url;
        super.onPageFinished(view, url);
        // Here the event is reported before the listener is told; onPageStarted does it the other
        // way round.
        if (WebAdController.getConfig(controller) != null && WebAdController.getConfig(controller).trackingMode != 0) {
            WebAdController.reportEvent(controller, url, WebEventType.Stage.PAGE_FINISHED);
        }
        if(WebAdController.getListener(controller)!= null) {
            WebAdController.getListener(controller).onPageFinished();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        String message = StringDecoder.decode("") + url;
        super.onPageStarted(view, url, favicon);
        if(WebAdController.getListener(controller)!= null) {
            WebAdController.getListener(controller).onPageStarted(url);
        }
        if (WebAdController.getConfig(controller) != null && WebAdController.getConfig(controller).trackingMode != 0) {
            WebAdController.reportEvent(controller, url, WebEventType.Stage.PAGE_STARTED);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        String message = StringDecoder.decode("") + errorCode +
                StringDecoder.decode("") + description +
                StringDecoder.decode("") + failingUrl;
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Errors go to ReportManager whatever the trackingMode, and getConfig is dereferenced
        // without a null check here.
        ReportManager.getInstance().reportCustom(errorCode, description, failingUrl, WebAdController.getConfig(controller).adInfo);
        if(WebAdController.getListener(controller)!= null) {
            WebAdController.getListener(controller).onReceivedError(errorCode, description,failingUrl);
        }
    }

    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        String message = StringDecoder.decode("") + url;

        // In mode 2 every request is reported, including ones that are then served from the cache
        // below.
        if (WebAdController.getConfig(controller) != null && WebAdController.getConfig(controller).trackingMode == 2) {
            WebAdController.reportEvent(controller, url, WebEventType.Stage.REQUEST);
        }

        if (WebAdController.getConfig(controller) != null && WebAdController.getConfig(controller).resources != null) {
            // Matching uses exact string equality, so a URL that differs only in its query string
            // finds no resource.
            for (AdResource pair : WebAdController.getConfig(controller).resources) {
                if(url.equals(pair.url)) {
                    Cache2 cache = DiskCacheHolder.getCacheFor(pair.cacheKey);
                    File cacheFile = null;
                    // contains and getPath are both called with null, so the file used depends on
                    // the Cache2 chosen by pair.cacheKey and how it handles that null key.
                    if (cache != null && cache.contains(null)) {
                        cacheFile = new File(cache.getPath(null));
                    }
                    FileInputStream inputStream = null;
                    if (cacheFile != null && cacheFile.exists()) {
                        try {
                            inputStream = new FileInputStream(cacheFile);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    // Without a MIME type or an opened stream, the loop still stops at this
                    // resource and the request falls through to default loading.
                    if (pair.mimeType != null && inputStream!= null) {
                        String hitMessage = StringDecoder.decode("") + url;
                        return new WebResourceResponse(
                                pair.mimeType,
                                StringDecoder.decode(""),
                                inputStream
                        );
                    }
                    // only the first matching resource is considered
                    break;
                }
            }
        }

        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String message = StringDecoder.decode("") + url;

        // A URL with the decoded prefix is consumed only while a pending timeout exists; the
        // timeout is cancelled and the WebView does not load the URL.
        if (!TextUtils.isEmpty(url) && url.startsWith(StringDecoder.decode("")) && WebAdController.getPendingTimeout(controller) != null) {
            WebAdController.getPendingTimeout(controller).cancel();
            return true;
        }

        if (WebAdController.getConfig(controller) != null && WebAdController.getConfig(controller).trackingMode != 0) {
            WebAdController.reportEvent(controller, url, WebEventType.Stage.URL_LOADING);
        }
        // When handleUrl returns true the controller has taken the URL, so the WebView skips it,
        // and mode 2 also reports a REQUEST event for it.
        if (WebAdController.handleUrl(controller, url)) {
            if (WebAdController.getConfig(controller) != null && WebAdController.getConfig(controller).trackingMode == 2) {
                WebAdController.reportEvent(controller, url,WebEventType.Stage.REQUEST);
            }
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
