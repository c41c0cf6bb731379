/*
 * Returns the current ad template to the page as a one-element list. handle wraps
 * context.adTemplate in a TemplateList. TemplateList.toJson puts, for each template, its parsed
 * original JSON string when that parses, and otherwise the template's own toJson output.
 */
package com.kwad.sdk.core.webview.handler;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.JsonSerializable;
import com.kwad.sdk.core.log.AdLogger;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.webview.WebCardContext;
import com.kwad.sdk.core.webview.bridge.BridgeCallback;
import com.kwad.sdk.core.webview.bridge.BridgeHandler;
import com.kwad.sdk.util.JsonUtils;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

public class TemplateListHandler implements BridgeHandler {

    private final WebCardContext context;

    public TemplateListHandler(WebCardContext context) {
        this.context = context;
    }

    @NonNull
    @Override
    public String getName() {
        return StringDecoder.decode("");
    }

    @Override
    public void handle(String params, @NonNull BridgeCallback callback) {
        // Without an ad template it answers error -1.
        if (context.adTemplate == null) {
            callback.onError(-1, StringDecoder.decode(""));
            return;
        }

        final TemplateList templateList = new TemplateList();
        // singletonList gives an immutable list that always holds exactly one template.
        templateList.templates = Collections.singletonList(context.adTemplate);
        callback.onSuccess(templateList);
    }

    @Override
    public void destroy() {
    }

    public static final class TemplateList implements JsonSerializable {
        /**
         * Set only by handle; toJson loops over it, so it must be set first.
         */
        private List<AdTemplate> templates;

        @Override
        public JSONObject toJson() {
            final JSONObject json = new JSONObject();
            final JSONArray array = new JSONArray();
            for (AdTemplate template : templates) {
                // Records whether the original string already added an entry for this template.
                boolean hasParseOrigin = false;
                // A null or empty original string skips parsing and goes straight to toJson.
                if (!TextUtils.isEmpty(template.mOriginJString)) {
                    try {
                        array.put(new JSONObject(template.mOriginJString));
                        hasParseOrigin = true;
                    } catch (JSONException e) {
                        AdLogger.printThrowable(e);
                    }
                }

                if (!hasParseOrigin)
                    array.put(template.toJson());
            }
            // The whole array is stored under a single key of the result object.
            JsonUtils.put(json, StringDecoder.decode(""), array);
            return json;
        }
    }
}
