/*
 * Toggles video sound from a button whose selected state mirrors whether sound is on. bindData
 * sets the initial selection from the play config and registers a listener that attaches the click
 * listener only when playback starts. Taps then go through onClick, the aspect and the closure to
 * performOnClick, which flips both the presenter's sound and the button state.
 */
package com.kwad.sdk.reward.overlay;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayAdapter;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayListener;
import com.kwad.sdk.reward.RewardPresenter;
import com.kwad.sdk.reward.playback.RewardVideoPresenter;

import to.jp.df.download.ClickAspect;
import to.jp.df.download.JoinPoint;
import to.jp.df.download.JoinPointFactory;
import to.jp.df.download.StringDecoder;

public class RewardSoundComponent
extends RewardPresenter
implements View.OnClickListener {

  private static JoinPoint.JoinPointSignature clickJoinPoint;
  private ImageView soundButton;
  @NonNull
  private RewardVideoPresenter soundController;
  /**
   * Until playback starts, the button has no click listener, so early taps do nothing.
   */
  private VideoPlayListener videoListener = new VideoPlayAdapter() {
    @Override
    public void onVideoPlayStarted() {
      bindClickListener();
    }
  };

  private static void initJoinPoints() {
    JoinPointFactory factory = new JoinPointFactory("<Unknown>", RewardSoundComponent.class);
    clickJoinPoint = factory.makeJoinPoint("method-execution", factory.makeSignature("1", "onClick", "com.kwad.sdk.reward.b.b.b.d", "android.view.View", "arg0", "", "void"), 0);
  }

  private void bindClickListener() {
    this.soundButton.setOnClickListener(this);
  }

  static final void performOnClick(RewardSoundComponent component, View view, JoinPoint joinPoint) {
    if (view == component.soundButton) {
      // The new sound state is the negation of the current selection, and the selection is then
      // flipped to match: a selected button (sound on) turns sound off and becomes deselected.
      component.soundController.setSoundEnabled(!component.soundButton.isSelected());
      component.soundButton.setSelected(!component.soundButton.isSelected());
    }
  }

  @Override
  public void findViews() {
    super.findViews();
    this.soundButton = (ImageView) findView(StringDecoder.decode(""));
  }

  @Override
  public void bindData() {
    super.bindData();
    this.soundController = this.videoPlayManager.playPresenter;
    KsVideoPlayConfig playConfig = this.videoPlayManager.playConfig;
    if (playConfig != null) {
      // The selection starts from the config's sound setting; with no config the button starts
      // selected, meaning sound on.
      this.soundButton.setSelected(playConfig.isVideoSoundEnable());
    } else {
      this.soundButton.setSelected(true);
    }
    // Added to the presenter held in soundController and later removed from that same presenter in
    // unbind.
    this.soundController.addPlayStateListener(this.videoListener);
  }

  @Override
  public void unbind() {
    super.unbind();
    this.soundController.removePlayStateListener(this.videoListener);
  }

  @Override
  public void onClick(View view) {
    JoinPoint link = JoinPointFactory.createJoinPoint(clickJoinPoint, this, this, view);
    ClickAspect aspectOf = ClickAspect.getInstance();
    // Slot order must match what the closure's run reads: component, view, then join point.
    Object[] args = new Object[3];
    args[0] = this;
    args[1] = view;
    args[2] = link;
    aspectOf.onClick(new RewardSoundComponent$ClickClosure(args).linkClosureAndJoinPoint(69648));
  }

  static {
    // Runs once at class load, so clickJoinPoint is ready before any onClick.
    initJoinPoints();
  }

}
