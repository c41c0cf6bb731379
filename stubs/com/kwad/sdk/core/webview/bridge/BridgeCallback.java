// Stand-in for the Kuaishou ad SDK's BridgeCallback (not in the first commit): called members only.
package com.kwad.sdk.core.webview.bridge;

public interface BridgeCallback {
    void onError(int value, String string);
    void onSuccess(com.kwad.sdk.core.JsonSerializable jsonSerializable);
}
