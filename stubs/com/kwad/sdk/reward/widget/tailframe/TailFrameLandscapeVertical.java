// Stand-in for the Kuaishou ad SDK's TailFrameLandscapeVertical (not in the first commit): called members only.
package com.kwad.sdk.reward.widget.tailframe;

public class TailFrameLandscapeVertical extends android.widget.FrameLayout {
    public TailFrameLandscapeVertical(android.content.Context context) {
        super(context);
    }
    public TailFrameLandscapeVertical(android.content.Context context, android.util.AttributeSet attributeSet) {
        super(context, attributeSet);
    }
    public void bind(com.kwad.sdk.core.response.model.AdTemplate adTemplate, Object object, com.kwad.sdk.reward.widget.tailframe.TailFrameLandscapeVertical.TailFrameListener tailFrameListener) {
    }
    public void destroy() {
    }

    public interface TailFrameListener {
        void onTailFrameClick();
    }
}
