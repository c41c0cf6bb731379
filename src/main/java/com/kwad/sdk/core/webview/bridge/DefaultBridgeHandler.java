/*
 * Fallback handler that JsBridge uses when a request's method has no registered handler; it
 * answers every call with error code -1.
 */
package com.kwad.sdk.core.webview.bridge;

import androidx.annotation.NonNull;

import to.jp.df.download.StringDecoder;

public class DefaultBridgeHandler implements BridgeHandler {

    @NonNull
    @Override
    public String getName() {
        // An empty name means registerHandler would reject this handler, so it is reached only as
        // JsBridge's default.
        return "";
    }

    @Override
    public void handle(String params, @NonNull BridgeCallback callback) {
        callback.onError(-1, StringDecoder.decode(""));
    }

    @Override
    public void destroy() {
    }
}
