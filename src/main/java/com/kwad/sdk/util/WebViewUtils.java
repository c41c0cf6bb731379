/*
 * Calls a named JavaScript function in a WebView with one string argument. callJsFunction builds
 * the script around the function name and a JSON-quoted argument. evaluateJs runs it through
 * evaluateJavascript on the main thread on API 19 and above, or through loadUrl below that.
 */
package com.kwad.sdk.util;

import android.os.Build;
import android.webkit.WebView;

import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

public class WebViewUtils {
    private static void evaluateJs(final WebView webView, final String str) {
        if (Build.VERSION.SDK_INT >= 19) {
            MainThreadRunner.post(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript(str, null);
                }
            });
        } else {
            // Below API 19 the script runs through loadUrl on the calling thread, without being
            // posted.
            webView.loadUrl(str);
        }
    }

    public static void callJsFunction(WebView webView, String str, String str2) {
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(""));
        sb.append(str);
        sb.append(StringDecoder.decode(""));
        // JSONObject.quote escapes quotes and backslashes, so any text reaches the script as a
        // single string literal.
        sb.append(JSONObject.quote(str2));
        sb.append(StringDecoder.decode(""));
        evaluateJs(webView, sb.toString());
    }
}
