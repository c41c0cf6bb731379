/*
 * Receives JSON calls from page JavaScript through callAdBridge, parses each into a BridgeRequest
 * and sends it to the handler registered under the request's method name, or to
 * DefaultBridgeHandler. Each call gets a BridgeCallback. When the request names a JS function,
 * success and error results are turned into JSON and passed to callJs, which calls that function
 * on the WebView; otherwise results are dropped. destroy releases every handler and sets a flag,
 * after which callJs sends nothing back.
 */
package com.kwad.sdk.core.webview.bridge;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.kwad.sdk.core.JsonSerializable;
import com.kwad.sdk.core.log.AdLogger;
import com.kwad.sdk.util.WebViewUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

public class JsBridge {
    /**
     * callAdBridge is a JavascriptInterface method, which WebView calls on its own thread rather
     * than the thread that registers handlers, hence the concurrent map.
     */
    private final Map<String, BridgeHandler> handlers = new ConcurrentHashMap<>();

    private BridgeHandler defaultHandler = new DefaultBridgeHandler();
    /**
     * Set by destroy and read by callJs, so replies that arrive after destroy are logged and
     * dropped.
     */
    private boolean destroyed;

    private WebView webView;

    public JsBridge(WebView webView) {
        this.webView = webView;
    }

    private void callJs(String jsMethodName, String returnValue) {
        if (destroyed) {
            AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + returnValue);
            return;
        }

        // A missing or empty function name sends nothing, matching the no-op callback used when a
        // request has no callback name.
        if (TextUtils.isEmpty(jsMethodName)) {
            AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }

        AdLogger.debug(StringDecoder.decode(""),
                StringDecoder.decode("") + jsMethodName + StringDecoder.decode("") + returnValue);
        final WebView webView = this.webView;
        // A null WebView returns silently, after the debug log.
        if (webView == null) {
            return;
        }

        WebViewUtils.callJsFunction(webView, jsMethodName, returnValue);
    }

    public void destroy() {
        AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));

        // Handlers are destroyed but stay in the map, so later calls still reach them while callJs
        // drops their replies.
        for (Map.Entry<String, BridgeHandler> entry : handlers.entrySet()) {
            final BridgeHandler handler = entry.getValue();
            if (handler != null) {
                handler.destroy();
            }
        }
        destroyed = true;
    }

    public void registerHandler(BridgeHandler handler) {
        if (handler == null || TextUtils.isEmpty(handler.getName())) {
            AdLogger.error(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }

        // A duplicate name is only logged; the put below replaces the earlier handler, so the last
        // registration wins.
        if (handlers.containsKey(handler.getName())) {
            AdLogger.error(StringDecoder.decode(""), StringDecoder.decode("") + handler.getName());
        }

        handlers.put(handler.getName(), handler);
    }

    @JavascriptInterface
    public void callAdBridge(String jsonStr) {
        AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + jsonStr);

        try {
            final BridgeRequest request = new BridgeRequest();
            // Malformed JSON throws JSONException, caught below; no handler runs in that case.
            request.fromJson(new JSONObject(jsonStr));

            BridgeHandler handler = handlers.get(request.method);
            if (handler == null) {
                handler = defaultHandler;
            }

            if (handler != null) {
                final BridgeCallback bridgeCallback;
                // Both callbacks below capture request, so a reply that comes later still goes to
                // the function named in this request.
                if (!TextUtils.isEmpty(request.callbackName)) {
                    bridgeCallback = new BridgeCallback() {
                        @Override
                        public void onSuccess(JsonSerializable data) {
                            final JSONObject json = new BridgeResultResponse(data).toJson();
                            final String jsonStr = json.toString();
                            callJs(request.callbackName, jsonStr);
                        }

                        @Override
                        public void onError(int code, String message) {
                            final JSONObject json = new BridgeErrorResponse(code, message).toJson();
                            final String jsonStr = json.toString();
                            callJs(request.callbackName, jsonStr);
                        }
                    };
                } else {
                    // A no-op callback lets every handler call the callback without checking for
                    // null.
                    bridgeCallback = new BridgeCallback() {
                        @Override
                        public void onSuccess(JsonSerializable data) {

                        }

                        @Override
                        public void onError(int code, String message) {

                        }
                    };
                }

                // A handler may reply at once or later on another thread; PostCallbackHandler
                // replies on the main thread, and callJs then runs there.
                handler.handle(request.params, bridgeCallback);

            } else {
                AdLogger.error(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        } catch (JSONException e) {
            // Only JSON parse errors are caught here; exceptions thrown by a handler are not.
            AdLogger.printThrowable(e);
            AdLogger.error(StringDecoder.decode(""), StringDecoder.decode("") + e);
        }
    }
}
