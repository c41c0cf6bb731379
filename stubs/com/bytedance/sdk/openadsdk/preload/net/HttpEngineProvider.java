// Stand-in for the Pangle ad SDK's preload HttpEngineProvider: hands out the HTTP engine of the preload tasks.
package com.bytedance.sdk.openadsdk.preload.net;

import com.bytedance.sdk.openadsdk.net.response.HttpEngine;

public class HttpEngineProvider {
    private static final HttpEngineProvider INSTANCE = new HttpEngineProvider();
    private final HttpEngine engine = new HttpEngine();

    public static HttpEngineProvider getInstance() {
        return INSTANCE;
    }

    public HttpEngine getEngine() {
        return engine;
    }
}
