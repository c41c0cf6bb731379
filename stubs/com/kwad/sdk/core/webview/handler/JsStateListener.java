// Stand-in for the Kuaishou ad SDK's JsStateListener: a bridge handler through which the card registers for page
// state events; the presenters' notify/before/after/on calls are answered to the registered callback.
package com.kwad.sdk.core.webview.handler;

import com.kwad.sdk.core.webview.bridge.BridgeCallback;
import com.kwad.sdk.core.webview.bridge.BridgeHandler;

public class JsStateListener implements BridgeHandler {
    private BridgeCallback callback;

    @Override
    public String getName() {
        return "state";
    }

    @Override
    public void handle(String params, BridgeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void destroy() {
        callback = null;
    }

    private void send() {
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    public void afterHide() {
        send();
    }

    public void afterShow() {
        send();
    }

    public void beforeHide() {
        send();
    }

    public void beforeShow() {
        send();
    }

    public void notifyHidden() {
        send();
    }

    public void notifyShown() {
        send();
    }

    public void notifyWillHide() {
        send();
    }

    public void notifyWillShow() {
        send();
    }

    public void onHideEnd() {
        send();
    }

    public void onHideStart() {
        send();
    }

    public void onLoadStart() {
        send();
    }

    public void onRelease() {
        callback = null;
    }

    public void onShow() {
        send();
    }

    public void onShowEnd() {
        send();
    }

    public void onShowStart() {
        send();
    }
}
