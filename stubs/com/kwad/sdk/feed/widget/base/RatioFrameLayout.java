// Stand-in for the Kuaishou ad SDK's RatioFrameLayout (not in the first commit): called members only.
package com.kwad.sdk.feed.widget.base;

public class RatioFrameLayout extends android.widget.FrameLayout {
    public RatioFrameLayout(android.content.Context context) {
        super(context);
    }
    public RatioFrameLayout(android.content.Context context, android.util.AttributeSet attributeSet) {
        super(context, attributeSet);
    }
    public void setRatio(float value) {
    }
}
