// Stand-in for the Kuaishou ad SDK's DrawCallerContext (not in the first commit): called members only.
package com.kwad.sdk.draw;

public class DrawCallerContext {
    public com.kwad.sdk.core.view.AdBaseFrameLayout adBaseFrameLayout;
    public com.kwad.sdk.api.KsFeedAd.AdInteractionListener adClickListener;
    public com.kwad.sdk.core.response.model.AdTemplate adTemplate;
    public com.kwad.sdk.core.download.deeplink.DownloadParams2 apkDownloadHelper;
    public com.kwad.sdk.draw.playcard.PlayCardTrigger cardListeners;
    public com.kwad.sdk.video.VideoPlayListenerGroup playListeners;
    public com.kwad.sdk.webcard.WebCardPresenter webCardPresenter;
    public DrawCallerContext() {
    }
}
