// Stand-in for the Kuaishou ad SDK's RewardCallerContext (not in the first commit): called members only.
package com.kwad.sdk.reward;

public class RewardCallerContext {
    public android.app.Activity activity;
    public com.kwad.sdk.core.view.AdBaseFrameLayout adFrameLayout;
    public com.kwad.sdk.api.KsRewardVideoAd.RewardAdInteractionListener adInteractionListener;
    public com.kwad.sdk.core.response.model.AdTemplate adTemplate;
    public com.kwad.sdk.reward.interaction.delay.ClickDelayHandler clickDelayHandler;
    public com.kwad.sdk.core.download.deeplink.DownloadParams2 downloadHelper;
    public com.kwad.sdk.core.download.deeplink.DownloadParams2 downloadParams;
    public boolean isEndCardEnabled;
    public boolean isPlayable;
    public int orientation;
    public com.kwad.sdk.reward.interaction.delay.ClickDelayHandler pageController;
    public java.util.List<com.kwad.sdk.reward.listener.RewardPageListener> pageListeners;
    public com.kwad.sdk.api.KsVideoPlayConfig playConfig;
    public com.kwad.sdk.reward.RewardPlayController playController;
    public com.kwad.sdk.reward.playback.RewardVideoPresenter playPresenter;
    public Object reportExtData;
    public Object reportExtraData;
    public Object reportParams;
    public Object reportSource;
    public com.kwad.sdk.reward.listener.RewardPageCallback rewardPageCallback;
    public com.kwad.sdk.core.view.AdBaseFrameLayout rootContainer;
    public int screenOrientation;
    public com.kwad.sdk.core.view.AdBaseFrameLayout touchHelper;
    public com.kwad.sdk.core.response.model.VideoPlayConfig videoPlayConfig;
    public com.kwad.sdk.reward.RewardVideoPlayModule videoPlayModule;
    public com.kwad.sdk.core.video.player.VideoPlayer videoPlayer;
    public com.kwad.sdk.webcard.WebCardPresenter webCardPresenter;
    public RewardCallerContext() {
    }
}
