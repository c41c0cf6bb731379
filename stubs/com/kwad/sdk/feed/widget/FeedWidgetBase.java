// Stand-in for the Kuaishou ad SDK's FeedWidgetBase (not in the first commit): called members only.
package com.kwad.sdk.feed.widget;

public class FeedWidgetBase {
    public android.content.Context context;
    public FeedWidgetBase() {
    }
    public FeedWidgetBase(android.content.Context context) {
    }
    public int getLayoutId() {
        return 0;
    }
}
