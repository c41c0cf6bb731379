/*
 * Shows a native action bar for the reward ad at most once per page. When playback starts, it
 * passes the video size to the shared ClickDelayHandler. The handler's result callback decides
 * whether the bar slides in or appears at once. The bar is the app bar (landscape in orientation
 * 1, portrait otherwise) for download ads and the H5 bar for all other ads. barShown makes
 * repeated results no-ops until a page reset hides every bar. Clicks on any bar send a type 1
 * report and notify the interaction listener. onUnbind detaches the callback and listeners and
 * cancels any running slide.
 */
package com.kwad.sdk.reward.interaction.delay;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;

import com.kwad.sdk.contentalliance.detail.video.VideoPlayAdapter;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayListener;
import com.kwad.sdk.core.download.deeplink.DownloadParams2;
import com.kwad.sdk.core.report.AdReporter;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.util.AdInfoHelper;
import com.kwad.sdk.core.response.util.AdTemplateHelper;
import com.kwad.sdk.reward.RewardPresenter;
import com.kwad.sdk.reward.listener.RewardPageListener;
import com.kwad.sdk.reward.widget.actionbar.ActionBarAppLandscape;
import com.kwad.sdk.reward.widget.actionbar.ActionBarAppPortrait;
import com.kwad.sdk.reward.widget.actionbar.ActionBarH5;
import com.kwad.sdk.util.AnimUtils;
import com.kwad.sdk.util.ViewUtils;

import to.jp.df.download.StringDecoder;

public class ActionBarPresenter extends RewardPresenter {
    /**
     * Set by showActionBar and cleared only by hideBars, so each page binds at most one bar.
     */
    private boolean barShown = false;
    private View actionBarContainer;
    private ActionBarAppLandscape appLandscapeBar;
    private ActionBarAppPortrait appPortraitBar;
    private ActionBarH5 h5ActionBar;
    @Nullable
    private ValueAnimator animator;
    private ClickDelayHandler clickDelayHandler;
    private AdTemplate adTemplate;
    private AdInfo adInfo;
    private DownloadParams2 downloadHelper;
    /**
     * The handler's boolean is used as the animate flag: true slides the bar in, false shows it at
     * once. Either value shows the bar.
     */
    private ClickDelayHandler.ResultCallback resultListener = new ClickDelayHandler.ResultCallback() {
        @Override
        public void onResult(boolean showBar) {
            showActionBar(showBar);
        }
    };

    private VideoPlayListener videoPlayListener = new VideoPlayAdapter() {
        @Override
        public void onVideoPlayStart() {
            super.onVideoPlayStart();
            int width = rewardContext.videoPlayModule.getVideoWidth();
            int height = rewardContext.videoPlayModule.getVideoHeight();
            // Runs on every playback start; ClickDelayHandler decides whether and when the result
            // callback fires.
            clickDelayHandler.scheduleNotify(width, height);
        }
    };

    private RewardPageListener pageStateListener = new RewardPageListener() {
        @Override
        public void onPageReset() {
            hideBars();
        }
    };

    /**
     * Cancels any earlier slide, makes the view visible, then animates its translation with the
     * values 0 and translateY over 300 ms, decelerating with factor 2.
     */
    private void slideIn(View actionBarView, int translateY) {
        cancelAnimation();
        actionBarView.setVisibility(0);
        animator = AnimUtils.createTranslationAnimator(actionBarView, 0, translateY);
        animator.setInterpolator(new DecelerateInterpolator(2.0f));
        animator.setDuration(300L);
        animator.start();
    }

    private void showActionBar(boolean animate) {
        if (barShown) {
            return;
        }
        barShown = true;
        // The container is shown first, because a bar inside a hidden container would stay unseen.
        actionBarContainer.setVisibility(0);
        // Download ads get an app bar and all other ads get the H5 bar. Orientation 1 picks the
        // landscape app bar.
        if (AdInfoHelper.isDownloadOperation(adInfo)) {
            if (rewardContext.screenOrientation == 1) {
                showLandscapeBar(animate);
            } else {
                showPortraitBar(animate);
            }
        } else {
            showH5Bar(animate);
        }
    }

    private void showLandscapeBar(boolean animate) {
        appLandscapeBar.bindView(adTemplate, downloadHelper, new ActionBarAppLandscape.ClickListener() {
            @Override
            public void onAdClicked() {
                reportClick();
            }
        });
        if (animate) {
            // 90 dp is converted to pixels; at a density of 3 this is 270 px.
            slideIn(appLandscapeBar, ViewUtils.dp2px(getContext(), 90.0F));
        } else {
            appLandscapeBar.setVisibility(0);
        }
    }

    private void showPortraitBar(boolean animate) {
        appPortraitBar.bindView(adTemplate, downloadHelper, new ActionBarAppPortrait.ClickListener() {
            @Override
            public void onAdClicked() {
                reportClick();
            }
        });
        if (animate) {
            slideIn(appPortraitBar, ViewUtils.dp2px(getContext(), 90.0F));
        } else {
            appPortraitBar.setVisibility(0);
        }
    }

    private void showH5Bar(boolean animate) {
        // The H5 bar is bound without the download helper, since it has no download action.
        h5ActionBar.bindView(adTemplate, new ActionBarH5.ClickListener() {
            @Override
            public void onAdClicked() {
                reportClick();
            }
        });
        if (animate) {
            slideIn(h5ActionBar, ViewUtils.dp2px(getContext(), 90.0F));
        } else {
            h5ActionBar.setVisibility(0);
        }
    }

    /**
     * Does nothing if no bar was shown. Otherwise it hides the container and all three bars, so it
     * does not need to know which one was used.
     */
    private void hideBars() {
        if (!barShown) {
            return;
        }
        barShown = false;
        actionBarContainer.setVisibility(8);
        appLandscapeBar.setVisibility(8);
        appPortraitBar.setVisibility(8);
        h5ActionBar.setVisibility(8);
    }

    private void cancelAnimation() {
        if (animator != null) {
            // Listeners are removed before cancelling, so the cancel does not trigger any end
            // callbacks on the old animation.
            animator.removeAllListeners();
            animator.cancel();
        }
    }
    /**
     * Sends a type 1 click report with the root container's touch coordinates and the extra report
     * data, then notifies the interaction listener.
     */
    private void reportClick() {
        AdReporter.reportAdClick(adTemplate, 1, rewardContext.rootContainer.getTouchCoords(), rewardContext.reportExtData);
        rewardContext.adInteractionListener.onAdClicked();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Looked up once. showActionBar and hideBars dereference these views, so onCreate must run
        // before any result arrives.
        actionBarContainer = findViewById(StringDecoder.decode(""));
        appLandscapeBar = (ActionBarAppLandscape) findViewById(StringDecoder.decode(""));
        appPortraitBar = (ActionBarAppPortrait) findViewById(StringDecoder.decode(""));
        h5ActionBar = (ActionBarH5) findViewById(StringDecoder.decode(""));
    }

    @Override
    public void onBind() {
        super.onBind();
        adTemplate = rewardContext.adTemplate;
        adInfo = AdTemplateHelper.getAdInfo(adTemplate);
        downloadHelper = rewardContext.downloadHelper;
        clickDelayHandler = rewardContext.clickDelayHandler;
        // The handler comes from the reward context and holds one callback, so this call replaces
        // any callback set earlier.
        clickDelayHandler.setResultCallback(resultListener);
        rewardContext.videoPlayModule.addVideoPlayListener(videoPlayListener);
        rewardContext.pageListeners.add(pageStateListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Clearing the callback first means a delayed result arriving after unbind is dropped by
        // notifyCallback instead of showing a bar.
        clickDelayHandler.setResultCallback(null);
        rewardContext.videoPlayModule.removeVideoPlayListener(videoPlayListener);
        rewardContext.pageListeners.remove(pageStateListener);
        cancelAnimation();
    }
}
