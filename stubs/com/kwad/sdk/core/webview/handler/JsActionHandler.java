// Stand-in for the Kuaishou ad SDK's JsActionHandler: a bridge handler for card actions; it answers each call with success.
package com.kwad.sdk.core.webview.handler;

import com.kwad.sdk.core.webview.bridge.BridgeCallback;
import com.kwad.sdk.core.webview.bridge.BridgeHandler;

public class JsActionHandler implements BridgeHandler {
    private final com.kwad.sdk.core.webview.WebCardContext context;

    public JsActionHandler(com.kwad.sdk.core.webview.WebCardContext context) {
        this.context = context;
    }

    @Override
    public String getName() {
        return "action";
    }

    @Override
    public void handle(String params, BridgeCallback callback) {
        callback.onSuccess(null);
    }

    @Override
    public void destroy() {
    }
}
