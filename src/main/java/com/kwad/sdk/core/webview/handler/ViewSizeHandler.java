/*
 * Replies to a bridge call with the current width and height of context.view as a ViewSizeInfo.
 * Params are ignored and the reply is sent at once.
 */
package com.kwad.sdk.core.webview.handler;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.JsonSerializable;
import com.kwad.sdk.core.webview.WebCardContext;
import com.kwad.sdk.core.webview.bridge.BridgeCallback;
import com.kwad.sdk.core.webview.bridge.BridgeHandler;
import com.kwad.sdk.util.JsonUtils;

import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

public class ViewSizeHandler implements BridgeHandler {

    private final WebCardContext context;

    public ViewSizeHandler(WebCardContext context) {
        this.context = context;
    }

    @NonNull
    @Override
    public String getName() {
        return StringDecoder.decode("");
    }

    @Override
    public void handle(String params, @NonNull BridgeCallback callback) {
        final ViewSizeInfo viewSizeInfo = new ViewSizeInfo();
        // getWidth and getHeight give pixels from the last layout, so both are 0 if the view has
        // not been laid out yet.
        viewSizeInfo.width = context.view.getWidth();
        viewSizeInfo.height = context.view.getHeight();
        callback.onSuccess(viewSizeInfo);
    }

    @Override
    public void destroy() {

    }

    /**
     * Both sizes are written as ints under two keys.
     */
    public static final class ViewSizeInfo implements JsonSerializable {

        public int width;
        public int height;

        @Override
        public JSONObject toJson() {
            final JSONObject json = new JSONObject();
            JsonUtils.put(json, StringDecoder.decode(""), width);
            JsonUtils.put(json, StringDecoder.decode(""), height);
            return json;
        }
    }
}
