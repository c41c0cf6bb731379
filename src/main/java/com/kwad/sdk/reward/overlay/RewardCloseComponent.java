/*
 * Shows a close button over a rewarded video once playback passes a skip point, and on tap either
 * closes the page or asks the user to confirm leaving early. A play-state listener registered in
 * bindData records progress and completion into fields that handleCloseClick later reads.
 * showCloseButton fades the button in while sliding the skip views left, and only then attaches
 * the click listener. Taps go through onClick, the aspect and the closure to performOnClick.
 * findViews must run before bindData, because progress callbacks touch the views it finds.
 */
package com.kwad.sdk.reward.overlay;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kwad.sdk.contentalliance.detail.video.VideoPlayAdapter;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayListener;
import com.kwad.sdk.core.report.AdReporter;
import com.kwad.sdk.core.response.util.AdInfoHelper;
import com.kwad.sdk.core.response.util.AdTemplateHelper;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.reward.ExitDialogHelper;
import com.kwad.sdk.reward.RewardPresenter;
import com.kwad.sdk.util.ViewUtils;

import to.jp.df.download.ClickAspect;
import to.jp.df.download.JoinPoint;
import to.jp.df.download.JoinPointFactory;
import to.jp.df.download.StringDecoder;

public class RewardCloseComponent
extends RewardPresenter
implements View.OnClickListener {

  /**
   * Built once in the static initializer and reused by every onClick call as the join point
   * template.
   */
  private static JoinPoint.JoinPointSignature clickJoinPoint;
  private ImageView closeButton;
  private AdTemplate adTemplate;
  private AdInfo adInfo;
  private Activity activity;
  /**
   * Written by the play listener and read by handleCloseClick to decide whether leaving needs
   * confirmation.
   */
  private boolean playCompleted;
  private long playTime;
  private ViewGroup skipContainer;
  private TextView skipText;
  private VideoPlayListener videoListener = new VideoPlayAdapter() {
    @Override
    public void onPlayProgress(long totalDuration, long currentTime) {
      // Both checks may pass on the same tick, but showCloseButton returns early once the button
      // is visible, so repeated progress calls do not restart the fade. Example: with the thirty
      // second rule, a total of 45000 and current 30500 shows the button, while a 25000 total
      // never does by this rule.
      RewardCloseComponent.this.playTime = currentTime;
      if (RewardCloseComponent.this.videoPlayManager.playConfig.isSkipThirtySecond()
          && totalDuration > 30000L
          && currentTime > 30000L) {
        showCloseButton();
      }
      // Independent of the rule above: when skipping is enabled for the ad, the button appears
      // from 5000 onward whatever the total length.
      if (AdInfoHelper.isSkipAdEnabled(adInfo)
          && currentTime >= 5000L) {
        showCloseButton();
      }
    }

    @Override
    public void onVideoPlayCompleted() {
      playCompleted = true;
    }
  };

  private void updateSkipMargin(float progress) {
    // Shifts the skip text only while it is visible (0). Progress runs from 0 to 1 with the fade,
    // so at 0.5 the right margin is half of 40dp, making room for the close button.
    if (this.skipText.getVisibility() == 0) {
      int i = ViewUtils.dp2px(getContext(), 40.0F);
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.skipText.getLayoutParams();
      layoutParams.rightMargin = ((int) (i * progress));
      this.skipText.setLayoutParams(layoutParams);
    }
  }

  private static void initJoinPoints() {
    JoinPointFactory factory = new JoinPointFactory("<Unknown>", RewardCloseComponent.class);
    clickJoinPoint = factory.makeJoinPoint("method-execution", factory.makeSignature("1", "onClick", "com.kwad.sdk.reward.b.b.b.c", "android.view.View", "arg0", "", "void"), 0);
  }

  private void updateCloseMargin(float progress) {
    if (this.skipContainer.getVisibility() == 0) {
      int i = ViewUtils.dp2px(getContext(), 40.0F);
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.skipContainer.getLayoutParams();
      layoutParams.rightMargin = ((int) (i * progress));
      this.skipContainer.setLayoutParams(layoutParams);
    }
  }

  private void showCloseButton() {
    if (this.closeButton.getVisibility() == 0) {
      return;
    }
    // Alpha is set to 0 before the button becomes visible, so it starts transparent until the
    // animator's first update.
    this.closeButton.setAlpha(0.0F);
    this.closeButton.setVisibility(0);

    final ValueAnimator fadeAnimator = ValueAnimator.ofFloat(new float[] {0.0F, 1.0F});
    fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        float alpha = ((Float) animation.getAnimatedValue());
        RewardCloseComponent.this.closeButton.setAlpha(alpha);
        RewardCloseComponent.this.updateSkipMargin(alpha);
        RewardCloseComponent.this.updateCloseMargin(alpha);
      }
    });
    fadeAnimator.start();
    // The listener is attached only here, so the button has no click handling until it has been
    // shown.
    this.closeButton.setOnClickListener(this);
  }

  private void handleCloseClick() {
    // Example: playTime 12000 with the video unfinished opens the dialog, while 30000 or a
    // completed video stops playback and closes the activity directly.
    if ((this.playCompleted) || (this.playTime >= 30000L)) {
      stopPlayback();
      finishPage();
      return;
    }
    showExitDialog();
  }

  private void showExitDialog() {
    String defaultMessage = StringDecoder.decode("");
    // Scaled by 1000 before comparison with the 30000 cutoff. The message depends on it only when
    // the thirty second rule is on; otherwise the default message is used.
    long videoDurationMills = AdInfoHelper.getVideoDuration(this.adInfo) * 1000;
    String message;
    if (this.videoPlayManager.playConfig.isSkipThirtySecond()) {
      message = StringDecoder.decode(videoDurationMills > 30000L ? "" : "");
    } else {
      message = defaultMessage;
    }
    ExitDialogHelper.show(this.activity, message, new ExitDialogHelper.ExitDialogListener() {
      @Override
      public void onContinue() {
        // Continue resumes the video and reports it, cancel pauses it and reports it, and exit
        // marks the controller continuable before finishing the page.
        RewardCloseComponent.this.videoPlayManager.playPresenter.resumePlayback();
        AdReporter.reportExitContinue(adTemplate, videoPlayManager.reportParams);
      }

      @Override
      public void onExit() {
        allowContinue();
        finishPage();
      }

      @Override
      public void onCancel() {
        RewardCloseComponent.this.videoPlayManager.playPresenter.pausePlayback();
        AdReporter.reportExitCancel(adTemplate, videoPlayManager.reportParams);
      }
    });
  }

  private void finishPage() {
    // activity is set only in bindData, so a close before binding leaves the page open.
    if (this.activity == null) {
      return;
    }
    this.activity.finish();
  }

  private void stopPlayback() {
    this.videoPlayManager.playController.stop();
  }

  static final void performOnClick(RewardCloseComponent component, View view, JoinPoint joinPoint) {
    // Only the close button starts the close flow; any other view passed here is ignored.
    if (view == component.closeButton) {
      component.handleCloseClick();
    }
  }

  private void allowContinue() {
    this.videoPlayManager.playController.setContinuable(true);
  }

  @Override
  public void findViews() {
    super.findViews();
    this.skipContainer = (ViewGroup) findView(StringDecoder.decode(""));
    this.skipText = (TextView) findView(StringDecoder.decode(""));
    this.closeButton = (ImageView) findView(StringDecoder.decode(""));
  }

  @Override
  public void bindData() {
    super.bindData();
    this.adTemplate = this.videoPlayManager.adTemplate;
    this.adInfo = AdTemplateHelper.getAdInfo(this.adTemplate);
    this.activity = this.videoPlayManager.activity;
    // The same listener object is removed from the same presenter in unbind.
    this.videoPlayManager.playPresenter.addPlayStateListener(this.videoListener);
  }

  @Override
  public void unbind() {
    super.unbind();
    this.videoPlayManager.playPresenter.removePlayStateListener(this.videoListener);
  }

  // The click is routed through the aspect, which runs performOnClick via the closure.
  @Override
  public void onClick(View view) {
    JoinPoint joinPoint = JoinPointFactory.createJoinPoint(clickJoinPoint, this, this, view);
    ClickAspect aspectOf = ClickAspect.getInstance();
    // Slot order must match what the closure's run reads: component, view, then join point.
    Object[] args = new Object[3];
    args[0] = this;
    args[1] = view;
    args[2] = joinPoint;
    aspectOf.onClick(new RewardCloseComponent$ClickClosure(args).linkClosureAndJoinPoint(69648));
  }

  static {
    // Runs once at class load, so clickJoinPoint is set before any onClick can use it.
    initJoinPoints();
  }
}
