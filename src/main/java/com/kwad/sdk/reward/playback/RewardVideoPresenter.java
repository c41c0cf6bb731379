/*
 * Plays an ad's video in a DetailVideoView and ties playback to page lifecycle callbacks. The
 * constructor resolves the material URL and uses a disk-cached copy when one exists. It then
 * builds a DetailVideoController, prepares it and starts it from the onPrepared callback. Page
 * pause and resume go through pausePlayback and resumePlayback, which do nothing while the exit
 * dialog is showing. onPageCreate rebuilds the player only if the controller has none, and
 * onPageDestroy releases it; other presenters attach play listeners and toggle sound through the
 * public methods.
 */
package com.kwad.sdk.reward.playback;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.contentalliance.detail.video.DetailVideoConfig;
import com.kwad.sdk.contentalliance.detail.video.DetailVideoController;
import com.kwad.sdk.contentalliance.detail.video.DetailVideoView;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayListener;
import com.kwad.sdk.core.diskcache.manager.DiskCacheManager;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.util.AdInfoHelper;
import com.kwad.sdk.core.response.util.AdTemplateHelper;
import com.kwad.sdk.core.video.player.VideoPlayer;
import com.kwad.sdk.reward.ExitDialogHelper;
import com.kwad.sdk.reward.callback.RewardLifecycleCallback;
import com.kwad.sdk.util.AudioFocusManager;

import java.io.File;

public class RewardVideoPresenter
        implements RewardLifecycleCallback {
    private DetailVideoController videoController;
    private String videoPath;
    private long videoDuration;
    private KsVideoPlayConfig playConfig;

    private AudioFocusManager playTimer;

    public RewardVideoPresenter(@NonNull final AdTemplate template,
                                @NonNull final DetailVideoView videoView,
                                final KsVideoPlayConfig config) {
        playConfig = config;
        String videoUrl = AdInfoHelper.getMaterialUrl(AdTemplateHelper.getAdInfo(template));
        videoDuration = AdInfoHelper.getPhotoId(AdTemplateHelper.getAdInfo(template));
        // videoPath stays null when the URL has no cached file on disk, and setupPlayer passes it
        // to the config as it is.
        File videoFile = DiskCacheManager.getInstance().getCacheFile(videoUrl);
        if (videoFile != null && videoFile.exists()) {
            videoPath = videoFile.getAbsolutePath();
        }
        playTimer = new AudioFocusManager(videoView.getContext());
        this.videoController = new DetailVideoController(videoView);
        // Prepares the player; the listener set next calls start once onPrepared fires, so callers
        // need no separate start call.
        setupPlayer();
        videoController.setVideoEventListener(new VideoPlayer.VideoEventListener() {
            @Override
            public void onPrepared(VideoPlayer videoPlayer) {
                videoController.start();
            }
        });
    }

    /**
     * Builds the config from the cached path and the stored duration, and applies the configured
     * sound setting only when a play config was given. It prepares last, after config and volume
     * are in place.
     */
    private void setupPlayer() {
        DetailVideoConfig videoConfig = new DetailVideoConfig.Builder()
                .setVideoPath(videoPath)
                .setDuration(videoDuration)
                .build();
        videoController.setVideoConfig(videoConfig);
        if (playConfig != null) {
            setSoundEnabled(playConfig.isVideoSoundEnable());
        }
        videoController.prepare();
    }

    @MainThread
    public void addPlayStateListener(VideoPlayListener listener) {
        // Null listeners are ignored rather than passed on to the controller.
        if (listener == null) {
            return;
        }
        videoController.addPlayListener(listener);
    }

    public void setSoundEnabled(boolean soundEnable) {
        // Maps the flag to volume 1 on both channels, or to 0 for silence; there are no levels in
        // between.
        if (soundEnable){
            videoController.setVolume(1f, 1f);
        }else {
            videoController.setVolume(0f, 0f);
        }
    }

    @Override
    public void onPageCreate() {
        // Rebuilds the player only when the controller has none, so a repeat create does not
        // prepare twice.
        if (videoController.getPlayer() == null) {
            setupPlayer();
        }
    }

    public void pausePlayback() {
        // While the exit dialog is showing, the pause is skipped, and so is the focus call after
        // it.
        if (ExitDialogHelper.isShowing()) {
            return;
        }
        videoController.pause();
        playTimer.requestFocus();
    }

    @MainThread
    public void removePlayStateListener(VideoPlayListener listener) {
        if (listener == null) {
            return;
        }
        videoController.removePlayListener(listener);
    }

    @Override
    public void onPageResume() {
        resumePlayback();
    }

    @Override
    public void onPageDestroy() {
        // The null check lets destroy run safely even if construction did not finish.
        if (videoController != null) {
            videoController.release();
        }
    }

    public void resumePlayback() {
        // Same exit dialog guard as pausePlayback, so a resume never overrides a dialog that is
        // still open.
        if (ExitDialogHelper.isShowing()) {
            return;
        }
        videoController.resume();
        playTimer.abandonFocus();
    }

    @Override
    public void onPagePause() {
        pausePlayback();
    }

    @MainThread
    public void releasePlayer() {
        // Unlike onPageDestroy, this stops playback before releasing.
        if (videoController != null) {
            videoController.stop();
            videoController.release();
        }
    }

    /**
     * Both getters hand the call straight to the controller and return whatever units it reports.
     */
    public int getCurrentPosition() {
        return videoController.getCurrentPosition();
    }

    public int getDuration() {
        return videoController.getDuration();
    }

}
