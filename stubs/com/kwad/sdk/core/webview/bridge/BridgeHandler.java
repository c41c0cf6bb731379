// Stand-in for the Kuaishou ad SDK's BridgeHandler (not in the first commit): called members only.
package com.kwad.sdk.core.webview.bridge;

public interface BridgeHandler {
    void destroy();
    String getName();
    void handle(String string, com.kwad.sdk.core.webview.bridge.BridgeCallback bridgeCallback);
}
