// Stand-in for the Kuaishou ad SDK's AdWidgetBase (not in the first commit): called members only.
package com.kwad.sdk.feed.widget.base;

public class AdWidgetBase extends android.widget.FrameLayout {
    public com.kwad.sdk.core.response.model.AdInfo adInfo;
    public com.kwad.sdk.core.response.model.AdTemplate adTemplate;
    public android.content.Context context;
    public Object position;
    public AdWidgetBase(android.content.Context context) {
        super(context);
    }
    public void bindData(com.kwad.sdk.core.response.model.AdTemplate adTemplate) {
    }
    public int getLayoutId() {
        return 0;
    }
    public void initViews() {
    }
    public void notifyAdClicked() {
    }
    public void notifyAdClosed() {
    }
}
