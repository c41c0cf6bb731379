// Stand-in for the Kuaishou ad SDK's DetailVideoView (not in the first commit): called members only.
package com.kwad.sdk.contentalliance.detail.video;

public class DetailVideoView extends android.widget.FrameLayout {
    public DetailVideoView(android.content.Context context) {
        super(context);
    }
    public DetailVideoView(android.content.Context context, android.util.AttributeSet attributeSet) {
        super(context, attributeSet);
    }
    public void setClickListener(com.kwad.sdk.contentalliance.detail.video.DetailVideoView.ClickListener clickListener) {
    }

    public interface ClickListener {
        void onClickRootView();
        void onClickVideoView();
    }
}
