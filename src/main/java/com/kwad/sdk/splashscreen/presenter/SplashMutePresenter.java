/*
 * Sets up the splash mute button and reports splash show and play events. On bind it registers a
 * play listener with the video helper and a visibility listener. It picks the initial muted flag
 * from the first AdInfo's mute mode, applies it to the helper and the icon, and attaches
 * MuteClickListener. The play listener reports the show and calls onAdShowStart at most once per
 * bind, on the first playing event, and calls onAdShowEnd on completion. The first visibility
 * reports play once, every invisibility releases the player, and onUnbind removes both listeners.
 */
package com.kwad.sdk.splashscreen.presenter;

import android.widget.ImageView;

import com.kwad.sdk.contentalliance.detail.video.VideoPlayListener;
import com.kwad.sdk.core.report.AdReporter;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.visibility.AdLifecycleListener;
import com.kwad.sdk.mvp.Presenter;
import com.kwad.sdk.splashscreen.SplashContext;
import com.kwad.sdk.util.DeviceInfo;
import com.kwad.sdk.util.ViewUtils;

import java.util.List;

import to.jp.df.download.StringDecoder;

/**
 * 声音大小按钮
 */
public class SplashMutePresenter extends Presenter implements AdLifecycleListener {

    protected SplashContext splashScreen;
    /**
     * Package-visible so that MuteClickListener can flip it.
     */
    boolean muted = false;
    /**
     * One-shot guards: adShown for the show report and adPlayReported for the play report.
     */
    private boolean adShown = false,
            adPlayReported = false;

    private VideoPlayListener playStateListener = new VideoPlayListener() {
        @Override
        public void onVideoPlayStart() {

        }

        @Override
        public void onVideoSizeChanged(int width, int height) {

        }

        @Override
        public void onVideoPlayProgress(long timeConsumed, long videoTotal) {

        }

        @Override
        public void onVideoPaused() {

        }

        @Override
        public void onVideoPreparing() {

        }

        @Override
        public void onVideoPlaying() {
                // adShown is set after reporting, so later onVideoPlaying calls in this bind skip
                // the report and the callback.
                if (!adShown) {
                    reportAdShow();
                    if (splashScreen.adInteractionListener != null) {
                        splashScreen.adInteractionListener.onAdShowStart();
                        if (splashScreen.videoPlayHelper != null) {
                            splashScreen.videoPlayHelper.setSoundEnabled(muted);
                        }
                    }
                    adShown = true;
                }
        }

        @Override
        public void onVideoPrepared() {

        }

        @Override
        public void onVideoCompleted() {
                // Fires on every completion event, with no once-only guard.
                if (splashScreen.adInteractionListener != null) {
                    splashScreen.adInteractionListener.onAdShowEnd();
                }
        }

        @Override
        public void onVideoBufferingStart() {

        }

        @Override
        public void onVideoBufferingEnd() {

        }
    };

    private void reportAdShow() {
        AdReporter.reportAdShow(splashScreen.adTemplate);
    }

    @Override
    public void onBind() {
        super.onBind();

        splashScreen = (SplashContext) getCallerContext();
        // Without a video helper, no play listener is added, so this presenter never reports the
        // show.
        if (splashScreen.videoPlayHelper != null) {
            splashScreen.videoPlayHelper.addPlayStateListener(playStateListener);
        }

        splashScreen.visibilityHelper.registerListener(this);
        if (!splashScreen.adTemplate.adInfoList.isEmpty()) {
            List<AdInfo> infoList = splashScreen.adTemplate.adInfoList;
            // Mode 2 sets the flag and mode 3 derives it from the system volume. Every other mode,
            // including a missing info list, leaves it false.
            switch (infoList.get(0).adSplashInfo.mute) {
                case 2:
                    muted = true;
                    break;
                case 3:
                    // For example, a device volume of 4 gives true and a volume of 0 gives false.
                    muted = DeviceInfo.getVolume(splashScreen.rootView.getContext()) > 0;//按照系统声音大小来
                    break;
                default:
                    muted = false;
                    break;

            }
        }

        if (splashScreen.videoPlayHelper != null) {
            splashScreen.videoPlayHelper.setSoundEnabled(muted);
        }
        final ImageView muteView = (ImageView) ViewUtils
                .findViewByName(splashScreen.rootView, StringDecoder.decode(""));
        // The icon's selected state matches the flag from the start, and the click listener keeps
        // the two in step afterwards.
        muteView.setSelected(muted);
        muteView.setOnClickListener(new MuteClickListener(this, muteView));


    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        if (splashScreen.videoPlayHelper != null) {
            splashScreen.videoPlayHelper.removePlayStateListener(playStateListener);
        }
        splashScreen.visibilityHelper.unregisterListener(this);
    }


    @Override
    public void onPageVisible() {
        // Only the first visibility reports play; later ones do nothing.
        if (!adPlayReported) {
            adPlayReported = true;
            AdReporter.reportAdPlay(splashScreen.adTemplate, null);
        }
    }

    @Override
    public void onPageInvisible() {
            // Each invisibility releases the player, and nothing in this presenter rebuilds it.
            if (splashScreen.videoPlayHelper != null) {
                splashScreen.videoPlayHelper.releasePlayer();
            }
    }
}
