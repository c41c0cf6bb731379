// Stand-in for the Kuaishou ad SDK's TailFramePortraitHorizontal (not in the first commit): called members only.
package com.kwad.sdk.reward.widget.tailframe;

public class TailFramePortraitHorizontal extends android.widget.FrameLayout {
    public TailFramePortraitHorizontal(android.content.Context context) {
        super(context);
    }
    public TailFramePortraitHorizontal(android.content.Context context, android.util.AttributeSet attributeSet) {
        super(context, attributeSet);
    }
    public void bind(com.kwad.sdk.core.response.model.AdTemplate adTemplate, Object object, com.kwad.sdk.reward.widget.tailframe.TailFramePortraitHorizontal.TailFrameListener tailFrameListener) {
    }
    public void destroy() {
    }

    public interface TailFrameListener {
        void onTailFrameClick();
    }
}
