// Stand-in for the Pangle ad SDK's WebViewUtils (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.utils;

public class WebViewUtils {
    public WebViewUtils() {
    }
    public static void loadScript(android.webkit.WebView webView, String string) {
    }
}
