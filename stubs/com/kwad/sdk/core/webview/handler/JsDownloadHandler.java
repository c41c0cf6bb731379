// Stand-in for the Kuaishou ad SDK's JsDownloadHandler: a bridge handler for download requests from the card; it answers each call with success.
package com.kwad.sdk.core.webview.handler;

import com.kwad.sdk.core.webview.bridge.BridgeCallback;
import com.kwad.sdk.core.webview.bridge.BridgeHandler;

public class JsDownloadHandler implements BridgeHandler {
    private final com.kwad.sdk.core.webview.WebCardContext context;
    private final Object downloadHelper;

    public JsDownloadHandler(com.kwad.sdk.core.webview.WebCardContext context, Object downloadHelper) {
        this.context = context;
        this.downloadHelper = downloadHelper;
    }

    @Override
    public String getName() {
        return "download";
    }

    @Override
    public void handle(String params, BridgeCallback callback) {
        callback.onSuccess(null);
    }

    @Override
    public void destroy() {
    }
}
