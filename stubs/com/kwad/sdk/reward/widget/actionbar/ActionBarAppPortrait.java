// Stand-in for the Kuaishou ad SDK's ActionBarAppPortrait (not in the first commit): called members only.
package com.kwad.sdk.reward.widget.actionbar;

public class ActionBarAppPortrait extends android.widget.FrameLayout {
    public ActionBarAppPortrait(android.content.Context context) {
        super(context);
    }
    public ActionBarAppPortrait(android.content.Context context, android.util.AttributeSet attributeSet) {
        super(context, attributeSet);
    }
    public void bindView(com.kwad.sdk.core.response.model.AdTemplate adTemplate, com.kwad.sdk.core.download.deeplink.DownloadParams2 downloadParams2, com.kwad.sdk.reward.widget.actionbar.ActionBarAppPortrait.ClickListener clickListener) {
    }

    public interface ClickListener {
        void onAdClicked();
    }
}
