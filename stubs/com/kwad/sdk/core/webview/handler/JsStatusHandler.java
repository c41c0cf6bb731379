// Stand-in for the Kuaishou ad SDK's JsStatusHandler: a bridge handler through which the card reports its load
// status (an int in the call's params) to the listener.
package com.kwad.sdk.core.webview.handler;

import com.kwad.sdk.core.webview.bridge.BridgeCallback;
import com.kwad.sdk.core.webview.bridge.BridgeHandler;

public class JsStatusHandler implements BridgeHandler {
    private JsStatusListener listener;

    public JsStatusHandler(JsStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public String getName() {
        return "status";
    }

    @Override
    public void handle(String params, BridgeCallback callback) {
        int status;
        try {
            status = Integer.parseInt(params == null ? "" : params.trim());
        } catch (NumberFormatException e) {
            callback.onError(-1, "bad status");
            return;
        }
        if (listener != null) {
            listener.onStatusChanged(status);
        }
        callback.onSuccess(null);
    }

    @Override
    public void destroy() {
        listener = null;
    }

    public interface JsStatusListener {
        default void onLoadStateChanged(int status) {
        }

        default void onStatus(int status) {
        }

        default void onStatusChanged(int status) {
        }
    }
}
