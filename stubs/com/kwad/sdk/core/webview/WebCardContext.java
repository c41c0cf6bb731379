// Stand-in for the Kuaishou ad SDK's WebCardContext (not in the first commit): called members only.
package com.kwad.sdk.core.webview;

public class WebCardContext {
    public com.kwad.sdk.core.view.AdBaseFrameLayout adBaseFrameLayout;
    public com.kwad.sdk.core.response.model.AdTemplate adTemplate;
    public com.kwad.sdk.core.view.AdBaseFrameLayout container;
    public com.kwad.sdk.core.view.AdBaseFrameLayout containerView;
    public int pageType;
    public com.kwad.sdk.core.view.AdBaseFrameLayout rootContainer;
    public int sceneType;
    public int screenOrientation;
    public int source;
    public org.json.JSONObject templateJson;
    public com.kwad.sdk.core.view.AdBaseFrameLayout touchCoordsView;
    public android.view.View view;
    public int viewType;
    public android.widget.FrameLayout webContainer;
    public android.webkit.WebView webView;
    public WebCardContext() {
    }
}
