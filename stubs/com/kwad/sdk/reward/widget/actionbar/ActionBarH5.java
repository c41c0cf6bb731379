// Stand-in for the Kuaishou ad SDK's ActionBarH5 (not in the first commit): called members only.
package com.kwad.sdk.reward.widget.actionbar;

public class ActionBarH5 extends android.widget.FrameLayout {
    public ActionBarH5(android.content.Context context) {
        super(context);
    }
    public ActionBarH5(android.content.Context context, android.util.AttributeSet attributeSet) {
        super(context, attributeSet);
    }
    public void bindView(com.kwad.sdk.core.response.model.AdTemplate adTemplate, com.kwad.sdk.reward.widget.actionbar.ActionBarH5.ClickListener clickListener) {
    }

    public interface ClickListener {
        void onAdClicked();
    }
}
