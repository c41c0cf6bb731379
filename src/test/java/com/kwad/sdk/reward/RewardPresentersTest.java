package com.kwad.sdk.reward;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayListener;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.VideoPlayConfig;
import com.kwad.sdk.core.video.player.VideoPlayer;
import com.kwad.sdk.reward.interaction.delay.ActionBarPresenter;
import com.kwad.sdk.reward.interaction.delay.ClickDelayHandler;
import com.kwad.sdk.reward.listener.RewardPageListener;
import com.kwad.sdk.reward.overlay.CountDownPresenter;
import com.kwad.sdk.reward.widget.actionbar.ActionBarAppLandscape;
import com.kwad.sdk.reward.widget.actionbar.ActionBarAppPortrait;
import com.kwad.sdk.reward.widget.actionbar.ActionBarH5;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rewarded video's presenters, run on a plain non-download ad whose view names are hidden (blank here). */
@RunWith(RobolectricTestRunner.class)
public class RewardPresentersTest {

    private static AdTemplate plainAd() {
        AdInfo adInfo = new AdInfo();
        adInfo.adBaseInfo = new AdInfo.AdBaseInfo();
        adInfo.adMaterialInfo = new AdInfo.AdMaterialInfo();
        adInfo.adMaterialInfo.materialFeatureList = Collections.emptyList();
        AdTemplate adTemplate = new AdTemplate();
        adTemplate.adInfoList = Collections.singletonList(adInfo);
        return adTemplate;
    }

    @Test
    public void actionBarShowsAgainAfterThePageIsReset() {
        Context context = RuntimeEnvironment.getApplication();
        View container = new View(context);
        ActionBarAppLandscape landscape = new ActionBarAppLandscape(context);
        ActionBarAppPortrait portrait = new ActionBarAppPortrait(context);
        ActionBarH5 h5 = new ActionBarH5(context);
        List<View> views = new ArrayList<>(List.of(container, landscape, portrait, h5));
        ActionBarPresenter presenter = new ActionBarPresenter() {
            @Override
            public View findViewById(String name) {
                return views.remove(0);
            }
        };
        RewardCallerContext rewardContext = new RewardCallerContext();
        rewardContext.adTemplate = plainAd();
        rewardContext.clickDelayHandler = new ClickDelayHandler(rewardContext.adTemplate, 0);
        rewardContext.videoPlayModule = new RewardVideoPlayModule();
        rewardContext.pageListeners = new ArrayList<>();
        presenter.rewardContext = rewardContext;
        presenter.onCreate();
        presenter.onBind();

        rewardContext.clickDelayHandler.scheduleNotify(720, 1280);
        for (RewardPageListener listener : rewardContext.pageListeners) {
            listener.onPageReset();
        }
        assertEquals(View.GONE, h5.getVisibility());
        rewardContext.clickDelayHandler.scheduleNotify(720, 1280);

        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(View.VISIBLE, h5.getVisibility());
    }

    @Test
    public void rewardIsVerifiedOnceWhenTheVideoPlaysPastThirtySeconds() {
        Context context = RuntimeEnvironment.getApplication();
        TextView countDown = new TextView(context);
        ImageView skip = new ImageView(context);
        List<View> views = new ArrayList<>(List.of(countDown, skip));
        CountDownPresenter presenter = new CountDownPresenter() {
            @Override
            public View findViewByName(String name) {
                return views.remove(0);
            }
        };
        List<VideoPlayListener> playListeners = new ArrayList<>();
        int[] verified = new int[1];
        RewardCallerContext videoPlayManager = new RewardCallerContext();
        videoPlayManager.adTemplate = plainAd();
        videoPlayManager.videoPlayConfig = new VideoPlayConfig() {
            @Override
            public boolean isSkipThirtySecond() {
                return true;
            }
        };
        videoPlayManager.videoPlayer = new VideoPlayer() {
            @Override
            public void registerListener(VideoPlayListener listener) {
                playListeners.add(listener);
            }
        };
        videoPlayManager.adInteractionListener = new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override public void onAdClicked() {}
            @Override public void onPageDismiss() {}
            @Override public void onVideoPlayError(int code, int extra) {}
            @Override public void onVideoPlayEnd() {}
            @Override public void onVideoPlayStart() {}
            @Override public void onRewardVerify() {
                verified[0]++;
            }
        };
        presenter.videoPlayManager = videoPlayManager;
        presenter.onCreate();
        presenter.onBind();

        playListeners.get(0).onVideoPlayProgress(60000, 30000);
        playListeners.get(0).onVideoPlayProgress(60000, 30500);
        playListeners.get(0).onVideoPlayProgress(60000, 31000);

        assertEquals(1, verified[0]);
    }
}
