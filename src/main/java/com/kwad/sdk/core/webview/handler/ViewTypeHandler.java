/*
 * Replies to a bridge call with context.viewType wrapped in a ViewTypeInfo, but only when the
 * context has an ad template; otherwise it answers error -1.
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

public class ViewTypeHandler implements BridgeHandler {

    private final WebCardContext context;

    public ViewTypeHandler(WebCardContext context) {
        this.context = context;
    }

    @NonNull
    @Override
    public String getName() {
        return StringDecoder.decode("");
    }

    @Override
    public void handle(String params, @NonNull BridgeCallback callback) {
        // The ad template check gates the reply even though the value sent back is read from
        // viewType, not from the template.
        if (context.adTemplate == null) {
            callback.onError(-1, StringDecoder.decode(""));
            return;
        }

        final ViewTypeInfo viewTypeInfo = new ViewTypeInfo();
        // The value is copied when the call is handled, so later changes to context.viewType do
        // not affect this reply.
        viewTypeInfo.value = context.viewType;
        callback.onSuccess(viewTypeInfo);
    }

    @Override
    public void destroy() {

    }

    public static final class ViewTypeInfo implements JsonSerializable {

        /**
         * Written as a single int under one key.
         */
        private int value;

        @Override
        public JSONObject toJson() {
            final JSONObject json = new JSONObject();
            JsonUtils.put(json, StringDecoder.decode(""), value);
            return json;
        }
    }
}
