/*
 * Turns a bridge call into a click on the current ad: handle passes the context's ad template and
 * the optional download parameters to AdClickHandler.handleClick, then reports success with no
 * data. When the click handler fires its download action, the optional DownloadCallback is told.
 * destroy drops that callback, so later actions notify nobody.
 */
package com.kwad.sdk.core.webview.handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.kwad.sdk.core.download.deeplink.AdClickHandler;
import com.kwad.sdk.core.download.deeplink.DownloadParams2;
import com.kwad.sdk.core.webview.WebCardContext;
import com.kwad.sdk.core.webview.bridge.BridgeCallback;
import com.kwad.sdk.core.webview.bridge.BridgeHandler;

import to.jp.df.download.StringDecoder;

public class DownloadHandler implements BridgeHandler {
    private final WebCardContext context;
    @Nullable
    private final DownloadParams2 downloader;
    @Nullable
    private DownloadCallback finishCallback;

    public DownloadHandler(@NonNull WebCardContext context,
                           @Nullable DownloadParams2 downloader,
                           @Nullable DownloadCallback callback) {
        this.context = context;
        this.downloader = downloader;
        if (downloader != null) {
            // The source is set once here, before any click uses the download parameters.
            downloader.setSource(1);
        }
        this.finishCallback = callback;
    }

    @NonNull
    @Override
    public String getName() {
        return StringDecoder.decode("");
    }

    @Override
    public void handle(String params, @NonNull final BridgeCallback callback) {
        // Without an ad template it answers error -1 and no click happens.
        if (context.adTemplate == null) {
            callback.onError(-1, StringDecoder.decode(""));
            return;
        }

        // The click uses the Context of context.view, so the view must be set.
        AdClickHandler.handleClick(context.view.getContext(),
                context.adTemplate, new AdClickHandler.DownloadActionListener() {
                    @Override
                    public void onAction() {
                        // The field is read when the action fires, so a destroy before then stops
                        // the notification.
                        if (finishCallback != null) {
                            finishCallback.onComplete();
                        }
                    }
                }, downloader);
        // Success is sent as soon as handleClick returns, not after the download action, so the
        // page learns nothing of whether the action happened.
        callback.onSuccess(null);
    }

    @Override
    public void destroy() {
        finishCallback = null;
    }

    public interface DownloadCallback {
        @WorkerThread
        void onComplete();
    }
}
