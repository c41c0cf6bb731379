// Stand-in for the Kuaishou ad SDK's KsAdWebView (not in the first commit): called members only.
package com.kwad.sdk.core.page.widget.webview;

public class KsAdWebView extends android.webkit.WebView {
    public KsAdWebView(android.content.Context context) {
        super(context);
    }
    public KsAdWebView(android.content.Context context, android.util.AttributeSet attributeSet) {
        super(context, attributeSet);
    }
    public void pause() {
    }
    public void resume() {
    }
    public void setClientParams(com.kwad.sdk.core.report.ReportParams.Detail detail) {
    }
    public void setHttpErrorListener(com.kwad.sdk.core.page.widget.webview.KsAdWebView.HttpErrorListener httpErrorListener) {
    }
    public void setTemplateData(com.kwad.sdk.core.response.model.AdTemplate adTemplate) {
    }

    public interface HttpErrorListener {
        default void onHttpError() {}
        default void onHttpSuccess() {}
        default void onPageFinished() {}
        default void onReceivedHttpError() {}
    }
}
