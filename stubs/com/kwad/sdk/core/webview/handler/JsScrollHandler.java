// Stand-in for the Kuaishou ad SDK's JsScrollHandler: a bridge handler through which the card reports its wanted
// position (height and bottom margin) to the listener.
package com.kwad.sdk.core.webview.handler;

import com.kwad.sdk.core.webview.WebCardContext;
import com.kwad.sdk.core.webview.bridge.BridgeCallback;
import com.kwad.sdk.core.webview.bridge.BridgeHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class JsScrollHandler implements BridgeHandler {
    private final WebCardContext context;
    private WebCardPositionListener listener;

    public JsScrollHandler(WebCardContext context, WebCardPositionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public String getName() {
        return "scroll";
    }

    @Override
    public void handle(String params, BridgeCallback callback) {
        WebCardPosition position = new WebCardPosition();
        try {
            JSONObject json = new JSONObject(params);
            position.height = json.optInt("height");
            position.bottomMargin = json.optInt("bottomMargin");
        } catch (JSONException e) {
            callback.onError(-1, "bad position");
            return;
        }
        if (listener != null) {
            listener.onPositionChanged(position);
            listener.onPositionUpdate(position);
        }
        callback.onSuccess(null);
    }

    @Override
    public void destroy() {
        listener = null;
    }

    public static class WebCardPosition {
        public int height;
        public int bottomMargin;
    }

    public interface WebCardPositionListener {
        default void onPositionChanged(WebCardPosition position) {
        }

        default void onPositionUpdate(WebCardPosition position) {
        }
    }
}
