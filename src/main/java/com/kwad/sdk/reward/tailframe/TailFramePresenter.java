/*
 * Shows a tail frame after the video finishes, unless a web card takes over. On play completion it
 * asks the web card presenter from playManager to show. If that presenter is null or its show
 * returns false, it picks one of four tail-frame views by orientation and by whether the material
 * is taller than wide, binds it with a click listener and makes it visible. Clicks report an event
 * and notify the page callback. shouldShowTailFrame records which path was taken, so onUnbind
 * tears down tail frames only when they were used.
 */
package com.kwad.sdk.reward.tailframe;

import android.view.View;

import androidx.annotation.Nullable;

import com.kwad.sdk.core.report.AdReporter;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.util.AdInfoHelper;
import com.kwad.sdk.core.response.util.AdTemplateHelper;
import com.kwad.sdk.reward.RewardPresenter;
import com.kwad.sdk.reward.listener.RewardPageListener;
import com.kwad.sdk.reward.widget.tailframe.TailFrameLandscapeHorizontal;
import com.kwad.sdk.reward.widget.tailframe.TailFrameLandscapeVertical;
import com.kwad.sdk.reward.widget.tailframe.TailFramePortraitHorizontal;
import com.kwad.sdk.reward.widget.tailframe.TailFramePortraitVertical;
import com.kwad.sdk.webcard.WebCardPresenter;

public class TailFramePresenter extends RewardPresenter {
    private RewardPageListener playStateListener = new RewardPageListener() {
        @Override
        public void onPlayCompleted() {
            // The flag is rewritten on each completion, so the latest outcome decides what
            // onUnbind cleans up.
            if (webViewController != null && webViewController.show()) {
                shouldShowTailFrame = false;
            } else {
                shouldShowTailFrame = true;
                showTailFrame();
            }
        }
    };


    private AdTemplate adTemplate;
    private TailFramePortraitVertical portraitVerticalFrame;
    private TailFramePortraitHorizontal portraitHorizontalFrame;
    private TailFrameLandscapeVertical landscapeVerticalFrame;
    private TailFrameLandscapeHorizontal landscapeHorizontalFrame;
    private AdInfo adInfo;
    /**
     * Starts false, so unbinding before any completion leaves the tail frames untouched.
     */
    private boolean shouldShowTailFrame;
    @Nullable
    private WebCardPresenter webViewController;

    @Override
    public void onCreate() {
        super.onCreate();
        portraitVerticalFrame = (TailFramePortraitVertical) findViewByName(to.jp.df.download.StringDecoder.decode(""));
        portraitHorizontalFrame = (TailFramePortraitHorizontal) findViewByName(to.jp.df.download.StringDecoder.decode(""));
        landscapeVerticalFrame = (TailFrameLandscapeVertical) findViewByName(to.jp.df.download.StringDecoder.decode(""));
        landscapeHorizontalFrame = (TailFrameLandscapeHorizontal) findViewByName(to.jp.df.download.StringDecoder.decode(""));
    }

    @Override
    public void onBind() {
        super.onBind();
        adTemplate = playManager.adTemplate;
        adInfo = AdTemplateHelper.getAdInfo(adTemplate);
        // May be null, which is why playStateListener checks it before calling show.
        webViewController = playManager.webCardPresenter;
        playManager.pageListeners.add(playStateListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        hideTailFrames();
        playManager.pageListeners.remove(playStateListener);
    }

    /**
     * When the flag is set, all four frames are destroyed and hidden, not just the one bound in
     * showTailFrame.
     */
    private void hideTailFrames() {
        if (shouldShowTailFrame) {
            portraitVerticalFrame.destroy();
            portraitVerticalFrame.setVisibility(View.GONE);

            portraitHorizontalFrame.destroy();
            portraitHorizontalFrame.setVisibility(View.GONE);

            landscapeVerticalFrame.destroy();
            landscapeVerticalFrame.setVisibility(View.GONE);

            landscapeHorizontalFrame.destroy();
            landscapeHorizontalFrame.setVisibility(View.GONE);
        }
    }

    private void showTailFrame() {
        // Orientation 0 selects the portrait pair and any other value the landscape pair; within
        // each pair, isPortraitMaterial chooses vertical or horizontal. For example, orientation 0
        // with a 720 by 1280 feature gives showPortraitVertical.
        if (playManager.orientation == 0) {
            if (isPortraitMaterial()) showPortraitVertical();
            else showPortraitHorizontal();
        } else {
            if (isPortraitMaterial()) showLandscapeVertical();
            else showLandscapeHorizontal();
        }
    }

    private boolean isPortraitMaterial() {
        AdInfo.AdMaterialInfo.MaterialFeature feature = AdInfoHelper.getMaterialFeature(adInfo);
        // Only a strictly taller feature counts as portrait, so a square one returns false and
        // gets a horizontal frame.
        return feature.height > feature.width;
    }


    private void showPortraitVertical() {
        // Each show method binds its frame with the template, the report source and a listener
        // that leads to onTailFrameClicked, and only then makes the frame visible.
        portraitVerticalFrame.bind(adTemplate, playManager.reportSource, new TailFramePortraitVertical.TailFrameListener() {
            @Override
            public void onTailFrameClick() {
                onTailFrameClicked();
            }
        });
        portraitVerticalFrame.setVisibility(View.VISIBLE);
    }

    private void showPortraitHorizontal() {
        portraitHorizontalFrame.bind(adTemplate, playManager.reportSource, new TailFramePortraitHorizontal.TailFrameListener() {
            @Override
            public void onTailFrameClick() {
                onTailFrameClicked();
            }
        });
        portraitHorizontalFrame.setVisibility(View.VISIBLE);
    }

    private void showLandscapeVertical() {
        landscapeVerticalFrame.bind(adTemplate, playManager.reportSource, new TailFrameLandscapeVertical.TailFrameListener() {
            @Override
            public void onTailFrameClick() {
                onTailFrameClicked();
            }
        });
        landscapeVerticalFrame.setVisibility(View.VISIBLE);
    }

    private void showLandscapeHorizontal() {
        landscapeHorizontalFrame.bind(adTemplate, playManager.reportSource, new TailFrameLandscapeHorizontal.TailFrameListener() {
            @Override
            public void onTailFrameClick() {
                onTailFrameClicked();
            }
        });
        landscapeHorizontalFrame.setVisibility(View.VISIBLE);
    }

    private void onTailFrameClicked() {
        // Reports the click with the ad frame's touch coordinates, then tells the page callback
        // the ad was clicked.
        AdReporter.reportClick(adTemplate, 2, playManager.adFrameLayout.getTouchCoords(),
                playManager.reportSource);
        playManager.rewardPageCallback.onAdClicked();
    }
}
