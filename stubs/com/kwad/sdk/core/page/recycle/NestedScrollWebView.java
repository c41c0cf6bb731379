// Stand-in for the Kuaishou ad SDK's NestedScrollWebView (not in the first commit): called members only.
package com.kwad.sdk.core.page.recycle;

public class NestedScrollWebView extends android.webkit.WebView {
    public NestedScrollWebView(android.content.Context context) {
        super(context);
    }
    public NestedScrollWebView(android.content.Context context, android.util.AttributeSet attributeSet) {
        super(context, attributeSet);
    }
    public void onPageBind() {
    }
    public void onPageUnbind() {
    }
    public void setTemplateData(com.kwad.sdk.core.response.model.AdTemplate adTemplate) {
    }
}
