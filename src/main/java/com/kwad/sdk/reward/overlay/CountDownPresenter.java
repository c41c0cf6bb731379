/*
 * Shows a countdown over the reward video and, in one mode, swaps it for a clickable image. If the
 * config enables skip-thirty and the video is longer than 30000, the count runs to the 30000 mark.
 * At that point it fires reward verification once and crossfades the text into skipImage, whose
 * clicks are routed through ClickAspect to the ad click handler. Otherwise it counts down to the
 * end of the video, and the image is never shown. countDownEnded, reset in onBind, makes sure the
 * switch happens at most once per bind.
 */
package com.kwad.sdk.reward.overlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwad.sdk.contentalliance.detail.video.VideoPlayAdapter;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayListener;
import com.kwad.sdk.core.download.deeplink.AdClickHandler;
import com.kwad.sdk.core.download.deeplink.AdClickHandler.DownloadActionListener;
import com.kwad.sdk.core.download.deeplink.DownloadParams2;
import com.kwad.sdk.core.report.AdReporter;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.util.AdInfoHelper;
import com.kwad.sdk.core.response.util.AdTemplateHelper;
import com.kwad.sdk.reward.RewardPresenter;

import to.jp.df.download.ClickAspect;
import to.jp.df.download.JoinPoint;
import to.jp.df.download.JoinPointFactory;
import to.jp.df.download.StringDecoder;

/**
 * 视频播放倒计时组件
 */
public class CountDownPresenter extends RewardPresenter implements View.OnClickListener {

    private AdTemplate adTemplate;
    private DownloadParams2 downloadHelper;

    private ImageView skipImage;
    private TextView countDownText;
    /**
     * Set on the first tick at or past 30000, so reward verification and the crossfade run only
     * once.
     */
    private boolean countDownEnded;

    private VideoPlayListener timeListener = new VideoPlayAdapter() {
        @Override
        public void onVideoPlayProgress(long totalTime, long playTime) {
            long mills;
            // The 30000 cap applies only when skip-thirty is enabled and the video is longer than
            // that; otherwise the count runs to totalTime.
            if (videoPlayManager.videoPlayConfig.isSkipThirtySecond() && totalTime > 30000) {
                // Once past the mark, it returns before updating the text, so the last number
                // stays while it fades out.
                if (playTime >= 30000) {
                    if (!countDownEnded) {
                        countDownEnded = true;
                        crossfadeToImage();
                    }
                    return;
                }
                mills = 30000 - playTime;
            } else {
                mills = totalTime - playTime;
            }
            // Rounds half up to whole seconds. With skip-thirty on and playTime 12300, mills is
            // 17700, and 17.7 + 0.5 truncates to 18. Without it, totalTime 20000 and playTime
            // 19600 give 400, and 0.9 truncates to 0.
            int seconds = (int) (mills / 1000f + 0.5f);
            showCountDown(seconds);
        }
    };

    private void showCountDown(int sec) {
        countDownText.setText(String.valueOf(sec));
    }

    /**
     * Built once when the class loads, and reused for the join point each click creates.
     */
    private static final JoinPoint.JoinPointSignature onClickSignature;
    static {
        JoinPointFactory factory =  new JoinPointFactory("<Unknown>", CountDownPresenter.class);
        onClickSignature = factory.makeJoinPointSignature("method-execution", factory.makeMethodSignature("1", "onClick", "com.kwad.sdk.reward.b.b.b.a", "android.view.View", "arg0", "", "void"), 0);
    }

    /**
     * Reward verification fires before any visual change. The image starts at alpha 0 but is
     * already visible and clickable, then the animator runs 0 to 1 at its default duration.
     */
    private void crossfadeToImage() {
        notifyCountDownEnd();
        skipImage.setAlpha(0f);
        skipImage.setVisibility(View.VISIBLE);
        skipImage.setOnClickListener(this);
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The text is made GONE only when the fade ends, and stays at alpha 0 until then.
                countDownText.setVisibility(View.GONE);
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The two alphas always add up to 1, so the text fades out exactly as the image
                // fades in.
                float ratio = (float) animation.getAnimatedValue();
                countDownText.setAlpha(1f - ratio);
                skipImage.setAlpha(ratio);
            }
        });
        animator.start();
    }

    private void notifyCountDownEnd() {
        videoPlayManager.adInteractionListener.onRewardVerify();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        countDownText = (TextView) findViewByName(StringDecoder.decode(""));
        skipImage = (ImageView) findViewByName(StringDecoder.decode(""));
    }

    @Override
    public void onBind() {
        super.onBind();
        adTemplate = videoPlayManager.adTemplate;
        AdInfo adInfo = AdTemplateHelper.getAdInfo(adTemplate);
        downloadHelper = videoPlayManager.downloadHelper;
        // Shows the ad's video duration as the starting value, until the first progress tick
        // replaces it.
        countDownText.setText(String.valueOf(AdInfoHelper.getVideoDuration(adInfo)));
        countDownText.setVisibility(View.VISIBLE);
        countDownEnded = false;
        videoPlayManager.videoPlayer.registerListener(timeListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        videoPlayManager.videoPlayer.unregisterListener(timeListener);
    }

    /**
     * Wraps the click the same way as the action button, with presenter, view and join point
     * stored in the closure's state.
     */
    @Override
    public void onClick(View arg0) {
        JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(onClickSignature, this, this, arg0);
        ClickAspect aspect = ClickAspect.getInstance();
        Object[] state = {this, arg0, joinPoint};
        aspect.onClick(new CountDownPresenter$ClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * Reports the click with the root container's touch coordinates, then notifies the interaction
     * listener.
     */
    final void reportClickAndPlay() {
        AdReporter.reportClick(adTemplate, 41,
                videoPlayManager.rootContainer.getTouchCoords(), videoPlayManager.reportExtraData);
        videoPlayManager.adInteractionListener.onAdClicked();
    }

    /**
     * Only clicks on skipImage go further, and it becomes clickable only after the crossfade
     * starts.
     */
    static final void handleClick(CountDownPresenter presenter, View arg0, JoinPoint joinpoint) {
        if (arg0 == presenter.skipImage) {
            AdClickHandler.handleAdClick(arg0.getContext(), presenter.adTemplate, new DownloadActionListener() {
                @Override
                public void onClickHandled() {
                    presenter.reportClickAndPlay();
                }
            }, presenter.downloadHelper);
        }
    }
}
