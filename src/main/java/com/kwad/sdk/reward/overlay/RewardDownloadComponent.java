/*
 * Shows a download bar over a rewarded video with a cover image, an action label and a countdown
 * of remaining seconds, and hands taps on the bar to the ad click handler. bindData copies the
 * template and download parameters. setupBar then lays out the bar, loads the cover and draws the
 * first countdown, and after that a progress listener is registered to keep the countdown current.
 * When the countdown runs out, the bar switches to a fallback label and stops playback. A tap
 * travels through onClick, the aspect and the closure to performOnClick, which reports the action
 * and pauses the video via onDownloadClick.
 */
package com.kwad.sdk.reward.overlay;

import android.support.rastermill.FrameSequence;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kwad.sdk.contentalliance.detail.video.VideoPlayAdapter;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayListener;
import com.kwad.sdk.core.download.deeplink.AdClickHandler;
import com.kwad.sdk.core.download.deeplink.DownloadParams2;
import com.kwad.sdk.core.log.Logger;
import com.kwad.sdk.core.report.AdReporter;
import com.kwad.sdk.core.response.util.AdInfoHelper;
import com.kwad.sdk.core.response.util.AdTemplateHelper;
import com.kwad.sdk.core.response.util.AdTextHelper;
import com.kwad.sdk.reward.RewardPresenter;
import com.kwad.sdk.util.ResourceUtil;
import com.kwad.sdk.util.TextHelper;
import com.kwad.sdk.util.ViewUtils;
import com.kwad.sdk.core.imageloader.KSImageLoader;
import com.kwad.sdk.core.imageloader.core.decode.DecodedResult;
import com.kwad.sdk.core.imageloader.core.listener.SimpleImageLoadingListener;
import com.kwad.sdk.core.imageloader.utils.IoUtils;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.widget.AnimatedImageView;

import java.io.InputStream;

import to.jp.df.download.ClickAspect;
import to.jp.df.download.JoinPoint;
import to.jp.df.download.JoinPointFactory;
import to.jp.df.download.StringDecoder;

public class RewardDownloadComponent
extends RewardPresenter
implements View.OnClickListener {

  private static JoinPoint.JoinPointSignature clickJoinPoint;
  private ImageView closeButton;
  private AnimatedImageView coverImage;

  private TextView labelView;
  private ImageView iconView;
  private ViewGroup downloadContainer;

  private TextView countdownView;
  private TextView actionText;

  private AdTemplate adTemplate;
  /**
   * Taken from the play manager and handed to the click handler unchanged.
   */
  private DownloadParams2 downloadParams;
  /**
   * Set in setupBar and restored on every positive countdown tick, since the expired state
   * overwrites the action text.
   */
  private String actionLabel;
  private VideoPlayListener videoListener = new VideoPlayAdapter() {
    @Override
    public void onPlayProgress(long totalDuration, long currentTime) {
      // Caps the countdown at 30 seconds under the thirty second rule. Example: a 45000 total at
      // current 10000 shows 20 rather than 35.
      if (RewardDownloadComponent.this.videoPlayManager.playConfig.isSkipThirtySecond()) {
        totalDuration = Math.min(totalDuration, 30000L);
      }
      updateCountdown(totalDuration, currentTime);
    }

  };

  private void updateCountdown(long totalDuration, long currentTime) {
    // Rounds the remaining seconds by adding 0.5 and casting, and the cast truncates toward zero,
    // so remaining values from -1499 up to 499 give 0. Example: 20400 gives 20, and -1500 gives
    // -1.
    int i = (int) ((totalDuration - currentTime) / 1000.0F+0.5F);
    // A negative count arises only once playback runs at least 1500 past the (possibly capped)
    // total, e.g. current 31500 against a 30000 cap. The bar then hides the countdown, shows the
    // fallback text and stops the video, and repeats this on each later tick.
    if (i < 0) {
      this.countdownView.setVisibility(8);
      this.actionText.setText(ResourceUtil.getStringResource(getContext(), StringDecoder.decode("")));
      stopPlayback();
    } else {
      // Zero leaves the previous text and visibility untouched, which also covers the first call
      // with an unknown duration of 0.
      if (i == 0) {
        return;
      }
      this.countdownView.setText(i+StringDecoder.decode(""));
      this.countdownView.setVisibility(0);
      this.actionText.setText(this.actionLabel);
    }
  }

  private static void initJoinPoints() {
    JoinPointFactory factory = new JoinPointFactory("<Unknown>", RewardDownloadComponent.class);
    clickJoinPoint = factory.makeJoinPoint("method-execution", factory.makeSignature("1", "onClick", "com.kwad.sdk.reward.b.b.b.e", "android.view.View", "arg0", "", "void"), 0);
  }

  private void loadCover(final String coverUrl) {
    // Falls back to a named drawable when there is no URL or animated decoding is unavailable.
    if ((TextHelper.isEmpty(coverUrl)) || (!FrameSequence.isEnable())) {
      this.coverImage.setImageResource(ResourceUtil.getResourceIdByName(getContext(), StringDecoder.decode("")));
      return;
    }
    KSImageLoader.loadImage(coverUrl, KSImageLoader.IMGOPTION_ENTRY, new SimpleImageLoadingListener() {
      @Override
      public boolean onDecode(String imageUri, InputStream stream, DecodedResult result) {
        boolean decoded = false;
        try {
          // Decodes the stream as an animated sequence and returns true only for a non-null
          // result; any failure is logged and reported as false.
          FrameSequence frameSequence = FrameSequence.decodeStream(stream);
          IoUtils.closeSilently(stream);
          result.mFrameSequence = frameSequence;
          if (frameSequence != null) {
            decoded = true;
          }
        }catch (Throwable throwable){
          Logger.printStackTrace(throwable);
        }
        return decoded;
      }

      @Override
      public void onLoadingComplete(String imageUri, View view, DecodedResult result) {
        // Results for any other URI are dropped, so only the requested cover is shown. An animated
        // sequence takes priority over a plain bitmap, and a recycled bitmap is never set.
        if (!coverUrl.equals(imageUri)){
          return;
        }else if (result.mFrameSequence != null) {
          coverImage.setWebpStream(result.mFrameSequence);
          coverImage.start();
        }else if ((result.mBitmap != null) && (!result.mBitmap.isRecycled())){
          coverImage.setImageBitmap(result.mBitmap);
        }
      }

    });
  }

  private void setupBar() {
    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.iconView.getLayoutParams();
    marginLayoutParams.leftMargin = 0;
    this.iconView.setLayoutParams(marginLayoutParams);
    this.labelView.setVisibility(8);
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.downloadContainer.getLayoutParams();
    // Leaves 40dp on the right when the close button is already visible, the same width the close
    // component slides views by.
    if ((this.closeButton != null) && (this.closeButton.getVisibility() == 0)) {
      layoutParams.rightMargin = ViewUtils.dp2px(getContext(), 40.0F);
    } else {
      layoutParams.rightMargin = 0;
    }
    this.downloadContainer.setLayoutParams(layoutParams);
    // Scaled by 1000 and capped at 30000 under the thirty second rule. The cap is skipped for 0,
    // so an unknown duration stays 0. Example: 45 becomes 45000, then 30000.
    long l = AdInfoHelper.getVideoDuration(AdTemplateHelper.getAdInfo(this.adTemplate)) * 1000;
    if ((this.videoPlayManager.playConfig.isSkipThirtySecond()) && (l != 0L)) {
      l = Math.min(30000L, l);
    }
    this.actionLabel = AdTextHelper.getActionText(this.adTemplate);
    if (TextHelper.isEmpty(this.actionLabel)) {
      // Falls back to a string resource when the ad supplies no action text.
      this.actionLabel = ResourceUtil.getStringResource(getContext(), StringDecoder.decode(""));
    }
    loadCover(AdTextHelper.getCoverUrl(this.adTemplate));
    // Draws the starting count from the full length before any progress arrives; e.g. 15000 shows
    // 15.
    updateCountdown(l, 0L);
    // The bar becomes clickable and visible only after its contents are filled in.
    this.downloadContainer.setOnClickListener(this);
    this.downloadContainer.setVisibility(0);
  }

  final void onDownloadClick() {
    // Reports code 41 with the last touch coordinates, then pauses the video.
    AdReporter.reportAction(this.adTemplate, 41, this.videoPlayManager.touchHelper.getTouchCoords(), this.videoPlayManager.reportParams);
    this.videoPlayManager.playController.pause();
  }

  private void stopPlayback() {
    this.videoPlayManager.playController.stop();
  }

  static final void performOnClick(final RewardDownloadComponent component, View view, JoinPoint joinPoint) {
    // Only the bar reaches the click handler, which calls back onDownloadAction to report and
    // pause.
    if (view == component.downloadContainer) {
      AdClickHandler.handleClick(view.getContext(), component.adTemplate, new AdClickHandler.DownloadActionListener() {
        @Override
        public void onDownloadAction() {
          component.onDownloadClick();
        }
      }, component.downloadParams);
    }
  }

  @Override
  public void findViews() {
    super.findViews();
    this.labelView = (TextView) findView(StringDecoder.decode(""));
    this.iconView = (ImageView) findView(StringDecoder.decode(""));
    this.closeButton = (ImageView) findView(StringDecoder.decode(""));
    this.downloadContainer = (ViewGroup) findView(StringDecoder.decode(""));
    // These three views are looked up inside downloadContainer, so the container must be found
    // first.
    this.coverImage = (AnimatedImageView) ViewUtils.findViewByName(this.downloadContainer, StringDecoder.decode(""));
    this.countdownView = (TextView) ViewUtils.findViewByName(this.downloadContainer, StringDecoder.decode(""));
    this.actionText = (TextView) ViewUtils.findViewByName(this.downloadContainer, StringDecoder.decode(""));
  }

  @Override
  public void bindData() {
    super.bindData();
    // Template and download parameters must be set before setupBar, which reads the template.
    this.adTemplate = this.videoPlayManager.adTemplate;
    this.downloadParams = this.videoPlayManager.downloadParams;
    setupBar();
    this.videoPlayManager.playPresenter.addPlayStateListener(this.videoListener);
  }

  @Override
  public void unbind() {
    super.unbind();
    this.videoPlayManager.playPresenter.removePlayStateListener(this.videoListener);
    // Stops the cover animation that was started if an animated cover loaded.
    this.coverImage.stop();
  }

  @Override
  public void onClick(View view) {
    JoinPoint joinPoint = JoinPointFactory.createJoinPoint(clickJoinPoint, this, this, view);
    ClickAspect aspectOf = ClickAspect.getInstance();
    // Slot order must match what the closure's run reads: component, view, then join point.
    Object[] args = new Object[3];
    args[0] = this;
    args[1] = view;
    args[2] = joinPoint;
    aspectOf.onClick(new RewardDownloadComponent$ClickClosure(args).linkClosureAndJoinPoint(69648));
  }

  static {
    // Runs once at class load, so clickJoinPoint is ready before any onClick.
    initJoinPoints();
  }

}
