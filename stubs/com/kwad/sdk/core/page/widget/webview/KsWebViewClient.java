// Stand-in for the Kuaishou ad SDK's KsWebViewClient (not in the first commit): called members only.
package com.kwad.sdk.core.page.widget.webview;

public class KsWebViewClient extends android.webkit.WebViewClient {
    public KsWebViewClient() {
        super();
    }
}
