/*
 * Delivers a message to a WebView page. postMessage wraps the two strings in a JSON object under
 * two decoded keys and posts a PostRunnable carrying the wrapped text to the view.
 */
package com.daltedex.ads.naga.core;

import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

public class WebViewBridge implements AdConfig {
    public final WebView webView;
    
    public WebViewBridge(WebView webView) {
        this.webView = webView;
    }
    
    public void postMessage(String notice, String second) {
        // A bridge built on a null view, as ExpressTemplateView can pass before rendering, does
        // nothing.
        if (webView == null) {
            return;
        }
        String json = null;
		try {
			JSONObject object = new JSONObject();
            String third = StringDecoder.decode("");
			object.put(third, second);
            String forth = StringDecoder.decode("");
			object.put(forth, notice);
			json = object.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
        String url = StringDecoder.decode("");
        url += json;
        final String URL_MESSAGE = StringDecoder.decode("")
                + json
                + StringDecoder.decode("");
        // View.post queues the runnable on the view's UI thread, where WebView calls must run.
        webView.post(new PostRunnable(this, URL_MESSAGE));
    }

}
