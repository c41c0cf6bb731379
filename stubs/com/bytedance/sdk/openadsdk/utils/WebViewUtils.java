// Stand-in for the Pangle ad SDK (com.bytedance)'s WebViewUtils (not in the first commit): called members only.
// (generated)
package com.bytedance.sdk.openadsdk.utils;

public class WebViewUtils {
    public WebViewUtils() {
    }
    public static void loadScript(android.webkit.WebView webView, String string) {
    }
}
