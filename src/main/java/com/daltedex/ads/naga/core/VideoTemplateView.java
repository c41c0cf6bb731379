/*
 * Shows a video ad. setData checks the video material and builds an AdVideoView bound to the ad
 * session and placement. It fills the view with that video on a black background, then overlays
 * play and pause icons whose visibility follows auto-play. release frees the video view after the
 * base template.
 */
package com.daltedex.ads.naga.core;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;


import to.jp.df.download.StringDecoder;

public class VideoTemplateView extends BaseTemplateView {
    public AdVideoView videoView;

    public VideoTemplateView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void setData(@NonNull final AdData2 data) throws AdException {
        // Runs first so that adData and adSession are set before they are read below.
        super.setData(data);
        AdMaterial adMaterial = adData.config.material;
        if (adMaterial == null || !HashUtil.isHttpUrl(adMaterial.videoUrl)) {
            // Thrown before the try block, so it keeps its own error code and does not become
            // VIDEO_LOAD_FAILED.
            throw new AdException(AdErrorCode.INVALID_VIDEO_MATERIAL);
        }
        try {
            // Stores the current elapsedRealtime in the session extras before the video view is
            // built, so the session carries that moment.
            adSession.putExtra(StringDecoder.decode(""), String.valueOf(SystemClock.elapsedRealtime()));
            videoView = new AdVideoView(context)
                    .setEventListener(new VideoTemplateEventListener(this))
                    .setMaterial(adData.config.material)
                    .setSession(adSession)
                    .setSlotId(adData.placementId)
                    .build();
            // MATCH_PARENT in both directions, with Gravity.CENTER.
            final FrameLayout.LayoutParams mediaParams = new FrameLayout.LayoutParams(-1, -1);
            mediaParams.gravity = 17;
            addView(videoView, mediaParams);
            setBackgroundColor(Color.BLACK);
            setupViews();
            // Must come after videoView is assigned, since addControlButtons reads its auto-play
            // setting and sets its playback listener.
            addControlButtons();
        } catch (Exception e) {
            throw new AdException(AdErrorCode.VIDEO_LOAD_FAILED);
        }
    }

    public final void addControlButtons() {
        final ImageView playIconView = new ImageView(context);
        final ImageView pauseIconView = new ImageView(context);
        playIconView.setImageBitmap(ImageAssets.PLAY_ICON.getBitmap());
        pauseIconView.setImageBitmap(ImageAssets.PAUSE_ICON.getBitmap());
        final int length = AdUtils.dpToPxInt(24.0F, context);
        final FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(length, length);
        // The gravity is TOP|START. Both icons share these params, so they sit on the same 24 dp
        // square, 15 dp from the start edge and 24 dp from the top. Only one of them is visible at
        // a time.
        iconParams.gravity = 8388659;
        final int marginX = AdUtils.dpToPxInt(15.0F, context);
        final int marginY = AdUtils.dpToPxInt(24.0F, context);
        iconParams.setMargins(marginX, marginY, 0, 0);
        addView(pauseIconView, iconParams);
        addView(playIconView, iconParams);
        playIconView.setOnClickListener(new PlayIconClickListener(this, playIconView, pauseIconView));
        pauseIconView.setOnClickListener(new PauseIconClickListener(this, playIconView, pauseIconView));
        // Show the pause icon while the video plays automatically, otherwise the play icon
        if (videoView.getAutoPlay() == 1) {
            playIconView.setVisibility(GONE);
            pauseIconView.setVisibility(VISIBLE);
        } else {
            playIconView.setVisibility(VISIBLE);
            pauseIconView.setVisibility(GONE);
        }
        videoView.setPlaybackListener(new VideoTemplatePlaybackListener(this));
    }

    @Override
    public void release() {
        super.release();
        // videoView is null when setData was never called or failed before building it.
        if (videoView != null) {
            videoView.release();
        }
    }

    public static AdVideoView getVideoView(final VideoTemplateView videoTemplateView) {
        return videoTemplateView.videoView;
    }

    public static AdData2 getAdData(final VideoTemplateView videoTemplateView) {
        return videoTemplateView.adData;
    }
}
