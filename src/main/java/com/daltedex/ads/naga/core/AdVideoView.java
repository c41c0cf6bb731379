/*
 * A FrameLayout that plays one video ad through a SystemVideoPlayer on a TextureView, stacking a
 * mask image, the video, a placeholder image and MediaControlView controls. Callers set it up
 * through the chained setters and then call prepare() or build(). The player reports back through
 * the callback methods, which update the controls, send the material's tracker URLs, record events
 * on the AdSession and pass each event to every registered VideoListener. The placeholder cover
 * arrives in onLoaded from a BitmapLoadTask2. Detaching from the window schedules hideRunnable,
 * and reattaching cancels it.
 */
package com.daltedex.ads.naga.core;

import android.view.TextureView;
import android.graphics.SurfaceTexture;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import to.jp.df.download.StringDecoder;

public class AdVideoView extends FrameLayout implements VideoCallback, BitmapLoadTask2.LoadListener, VideoListener {

    /**
     * Set by prepare(); each method here that uses it casts it to SystemVideoPlayer.
     */
    public BasePlayer player;
    public MediaControlView controller;
    public ImageView maskView;
    public ImageView placeHolderView;
    /**
     * Optional; each tracking call checks it for null first, so the view plays without a session.
     */
    public AdSession adRecord;
    /**
     * Holds the tracker URL lists and the cover and video URLs. The start, complete and quartile
     * lists are emptied after their first send, so each fires once. The resume and pause lists are
     * sent on every call.
     */
    public AdMaterial trackerSet;
    public Bitmap placeHolderBitmap;
    public boolean attached;
    public boolean released;
    /**
     * Set by the first play(). It decides between start and resume trackers, and whether a freshly
     * loaded placeholder is shown.
     */
    public boolean playStarted;
    public boolean loading;
    public boolean playing;
    /**
     * 1 or 2 make onVideoPrepared start playback without a tap; getAutoPlay() reports those two
     * values as 1.
     */
    public int playMode;
    /**
     * Limits the BitmapLoadTask started in onPlayProgress to a single run.
     */
    public boolean bitmapRequested;
    public BitmapLoadTask2 loadTask;
    public List<VideoListener> listeners;
    public String sourceUrl;
    public Context context;

    /**
     * Posted on detach and removed on attach, so it only runs if the view stays detached.
     */
    public Runnable hideRunnable = new DelayedReleaseRunnable(this);

    public static boolean isAttached(AdVideoView view) { return view.attached; }

    public AdVideoView(@NonNull Context context) {
        this(context, null, 0);
    }

    public AdVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        listeners = new ArrayList<>();
    }

    @Override
    public void onPlayStateChanged(boolean playing) {
        String message = StringDecoder.decode("") + playing;
        // Audio follows the play state: the player is made audible while playing is true and
        // silenced otherwise.
        if (player != null) {
            SystemVideoPlayer videoPlayer2 = (SystemVideoPlayer) player;
            videoPlayer2.setAudible(playing);
        }
    }

    @Override
    public void onFullscreenChanged(boolean fullscreen) {
        String message = StringDecoder.decode("") + fullscreen;
    }

    @Override
    public void onFocusChanged(boolean focused) {
        String message = StringDecoder.decode("") + focused;
        // Gaining focus resumes playback and losing it pauses; setIsVideoVisibility routes
        // visibility changes here.
        if (focused) {
            if (player != null) {
                SystemVideoPlayer videoPlayer2 = (SystemVideoPlayer) player;
                videoPlayer2.play();
            }
        } else {
            if (player != null) {
                SystemVideoPlayer videoPlayer2 = (SystemVideoPlayer) player;
                videoPlayer2.pause();
            }
        }
    }

    @Override
    public void seekToPercent(int percent) {
        if (player != null) {
            SystemVideoPlayer videoPlayer2 = (SystemVideoPlayer) player;
            MediaPlayer mediaPlayer = videoPlayer2.player;
            if (mediaPlayer != null) {
                // Multiplying before dividing keeps integer precision: a 60000 ms video at percent
                // 25 seeks to 60000 * 25 / 100 = 15000 ms, while 25 / 100 alone would be 0.
                mediaPlayer.seekTo(videoPlayer2.getDuration() * percent / 100);
            }
        }
    }

    public void release() {
        try {
            // released is set before anything that can throw. Any Throwable from the player or the
            // load task is swallowed.
            released = true;
            if (player != null) {
                SystemVideoPlayer videoPlayer2 = (SystemVideoPlayer) player;
                videoPlayer2.release();
            }
            // Only an unfinished load is cancelled; cancel(true) also lets the task's thread be
            // interrupted.
            if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
                loadTask.cancel(true);
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void onPause() {
        // The pause is tracked on the session before any listener hears of it.
        if (this.adRecord != null) {
            AdTracker.track(this.adRecord, StringDecoder.decode(""));
        }
        for (VideoListener listener : listeners) {
            if (listener != null) {
                listener.onPause();
            }
        }
    }

    @Override
    public void onVideoPrepared(int duration) {
        String message = StringDecoder.decode("") + duration;
        int screenWidth = getWidth();
        int screenHeight = getHeight();
        int videoWidth = ((SystemVideoPlayer) player).player.getVideoWidth();
        int videoHeight = ((SystemVideoPlayer) player).player.getVideoHeight();

        float widthScale = 0;
        if (videoWidth != 0) {
            widthScale = (float) screenWidth / videoWidth;
        }

        float heightScale = 0;
        if (videoHeight != 0) {
            heightScale = (float) screenHeight / videoHeight;
        }

        // The smaller scale fits the whole video inside the view and keeps its aspect ratio. A
        // 1080x1920 view and a 1280x720 video give widthScale 0.84375 and heightScale about 2.67,
        // so the video is laid out at 1080x607. A zero video dimension leaves its scale at 0, and
        // the minimum then makes the size 0x0.
        float scale = widthScale < heightScale ? widthScale : heightScale;
        videoWidth = (int) (videoWidth * scale);
        videoHeight = (int) (videoHeight * scale);
        FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(videoWidth, videoHeight);
        fp.gravity = Gravity.CENTER;
        // The mask, the video surface and the controls share one LayoutParams, so all three line
        // up centred at the scaled size.
        this.maskView.setLayoutParams(fp);
        ((SystemVideoPlayer) this.player).getView().setLayoutParams(fp);
        this.controller.getControllerView().setLayoutParams(fp);

        // The view itself then wraps its content, so it shrinks around the scaled video.
        ViewGroup.LayoutParams vp = getLayoutParams();
        vp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        vp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        setLayoutParams(vp);

        if (this.adRecord != null) {
            // The duration is stored on the session before the prepared event is tracked, so it is
            // already in the session's extras at tracking time.
            adRecord.putExtra(StringDecoder.decode(""), String.valueOf(duration));
            AdTracker.track(adRecord, StringDecoder.decode(""));
        }
        // Loading is over: the spinner hides and the play button shows, waiting for a tap unless
        // autoplay below takes over.
        controller.setLoadingVisibility(false);
        controller.setPlayButtonVisibility(true);
        for (VideoListener listener : listeners) {
            if (listener != null) {
                listener.onVideoPrepared(duration);
            }
        }
        // Autoplay modes start at once only when ViewUtils.isVisible(this, 1, 1) holds; otherwise
        // the play button stays for the user.
        if (playMode == 1 || playMode == 2) {
            boolean visibleForOnePixel = ViewUtils.isVisible(this, 1, 1);
            if (visibleForOnePixel) {
                controller.setPlayButtonVisibility(false);
                ((SystemVideoPlayer) this.player).play();
            }
        }
    }

    @Override
    public void play() {
        // The surface is shown again because onVideoComplete hides it.
        playing = true;
        ((SystemVideoPlayer) this.player).getView().setVisibility(VISIBLE);
        // Only the first play() counts as a start; later calls are resumes and send resumeTrackers
        // each time, since that list is never cleared.
        if (playStarted) {
            List<String> resumeTrackers = trackerSet.resumeTrackers;
            sendTrackers(resumeTrackers);
            for (VideoListener listener : listeners) {
                if (listener != null) {
                    listener.play();
                }
            }
        } else {
            playStarted = true;
            if (this.adRecord != null) {
                AdTracker.track(adRecord, StringDecoder.decode(""));
            }
            List<String> startTrackers = trackerSet.startTrackers;
            if (startTrackers != null && !startTrackers.isEmpty()) {
                List<String> trackersCopy = null;
                // The list is copied before it is cleared, so the send still has the URLs while
                // the material no longer holds them; start trackers therefore fire once.
                trackersCopy = new ArrayList<>(startTrackers);
                trackerSet.startTrackers.clear();
                sendTrackers(trackersCopy);
            }
            for (VideoListener listener : listeners) {
                if (listener != null) {
                    listener.play();
                }
            }
        }
    }

    @Override
    public void onVideoComplete() {
        playing = false;
        if (this.adRecord != null && !adRecord.extras.containsKey(StringDecoder.decode(""))) {
            AdTracker.track(adRecord, StringDecoder.decode(""));
        }
        ((SystemVideoPlayer) this.player).getView().setVisibility(GONE);
        this.controller.onComplete();

        List<String> completeTrackers = trackerSet.completeTrackers;
        if (completeTrackers != null && !completeTrackers.isEmpty()) {
            List<String> trackersCopy = null;
            trackersCopy = new ArrayList<>(completeTrackers);
            trackerSet.completeTrackers.clear();
            sendTrackers(trackersCopy);
        }

        for (VideoListener listener : listeners) {
            if (listener != null) {
                listener.onVideoComplete();
            }
        }
    }

    @Override
    public void onPlayProgress(int current, int playtime) {
        // The first positive progress while the placeholder is still showing hides the placeholder
        // and the mask. An event is tracked unless the session already has that extra.
        if (current > 0 && this.placeHolderView != null && this.placeHolderView.getVisibility() == VISIBLE) {
            if (this.adRecord != null && this.adRecord.getExtra(StringDecoder.decode("")) == null) {
                AdTracker.track(adRecord, StringDecoder.decode(""));
            }
            setPlaceHolderVisibility(false);
            // For ads that are not preloaded, the placeholder bitmap goes once to a
            // BitmapLoadTask; bitmapRequested stops a second run.
            if (!isPreloaded() && !bitmapRequested && placeHolderView != null && placeHolderBitmap != null) {
                bitmapRequested = true;
                TaskWrapper asyncTask = new TaskWrapper(new BitmapLoadTask(this));
                TaskRunner.execute(asyncTask, new Bitmap[]{placeHolderBitmap});
            }
            setMaskVisibility(false);
        }
        this.controller.updateProgress(current, playtime);
        // Stays null when no band is reached or the band's list is already spent; sendTrackers
        // then does nothing.
        List<String> trackers = null;
        // quartile tracking: 75%, 50% and 25% of the play time
        if (current * 4 >= playtime * 3) {
            if (this.adRecord != null) {
                if (!adRecord.extras.containsKey(StringDecoder.decode(""))) {
                    AdTracker.track(adRecord, StringDecoder.decode(""));
                }
            }
            List<String> endTrackers = trackerSet.thirdQuartileTrackers;
            if (endTrackers != null && !endTrackers.isEmpty()) {
                trackers = new ArrayList<>(endTrackers);
                trackerSet.thirdQuartileTrackers.clear();
            }
        } else if (current * 2 >= playtime) {
            if (this.adRecord != null) {
                if (!adRecord.extras.containsKey(StringDecoder.decode(""))) {
                    AdTracker.track(adRecord, StringDecoder.decode(""));
                }
            }
            List<String> endTrackers = trackerSet.midpointTrackers;
            if (endTrackers != null && !endTrackers.isEmpty()) {
                trackers = new ArrayList<>(endTrackers);
                trackerSet.midpointTrackers.clear();
            }
        } else if (current * 4 >= playtime) {
            if (this.adRecord != null) {
                if (!adRecord.extras.containsKey(StringDecoder.decode(""))) {
                    AdTracker.track(adRecord, StringDecoder.decode(""));
                }
            }
            List<String> endTrackers = trackerSet.firstQuartileTrackers;
            if (endTrackers != null && !endTrackers.isEmpty()) {
                trackers = new ArrayList<>(endTrackers);
                trackerSet.firstQuartileTrackers.clear();
            }
        }

        sendTrackers(trackers);

        for (VideoListener listener : listeners) {
            if (listener != null) {
                listener.onPlayProgress(current, playtime);
            }
        }
    }

    @Override
    public void onVideoResume() {
        playing = false;
        List<String> resumeTrackers = trackerSet.pauseTrackers;
        sendTrackers(resumeTrackers);
        for (VideoListener listener : listeners) {
            if (listener != null) {
                listener.onVideoResume();
            }
        }
    }

    @Override
    public void onVideoStart() {
        for (VideoListener listener : listeners) {
            if (listener != null) {
                listener.onVideoStart();
            }
        }
    }

    @Override
    public void onLoadingChanged(boolean loading) {
        // Only real changes pass on, so repeated reports of the same loading state don't reach the
        // controls or listeners.
        if (this.loading != loading) {
            this.loading = loading;
            this.controller.setLoadingVisibility(this.loading);
            for (VideoListener listener : listeners) {
                if (listener != null) {
                    listener.onLoadingChanged(this.loading);
                }
            }
        }
    }

    @Override
    public void onProgress(int bufferPercent, int bufferTime) {
        String message = StringDecoder.decode("") + bufferPercent + StringDecoder.decode("") + bufferTime;
        if (this.adRecord != null) {
            // The buffer figures and whether playback has started are packed into one string on
            // the session, replacing the previous value on each call.
            String bufferInfo = StringDecoder.decode("")
                    + bufferPercent
                    + StringDecoder.decode("")
                    + bufferTime
                    + StringDecoder.decode("")
                    + playStarted
                    + StringDecoder.decode("");
            adRecord.putExtra(StringDecoder.decode(""), bufferInfo);
        }
        for (VideoListener listener : listeners) {
            if (listener != null) {
                listener.onProgress(bufferPercent, bufferTime);
            }
        }
    }

    public void loadVideo(int placeHolderSize, boolean cache) {
        try {
            // An earlier unfinished load is cancelled, so only the latest request delivers to
            // onLoaded.
            if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
                loadTask.cancel(true);
            }
            loadTask = new BitmapLoadTask2(placeHolderSize, cache, this);
            // The task gets the cover URL first, then the video URL; an exception while starting
            // it is swallowed.
            String[] paths = {trackerSet.coverUrl, trackerSet.videoUrl};
            TaskRunner.execute(loadTask, paths);
        } catch (Exception e) {
        }
    }

    public static void removePreDrawListener(AdVideoView view, ViewTreeObserver.OnPreDrawListener listener) {
        // Removing a listener from an observer that is no longer alive throws
        // IllegalStateException, so the removal is skipped then.
        if (view.getViewTreeObserver().isAlive()) {
            view.getViewTreeObserver().removeOnPreDrawListener(listener);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        MainThreadHelper.removeCallbacks(hideRunnable);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        // If the view is attached again within 3000 ms, onAttachedToWindow removes the runnable
        // before it runs.
        MainThreadHelper.postDelayed(hideRunnable, 3000L);
    }

    @Override
    public void onLoaded(Bitmap result) {
        // A failed load leaves the placeholder as it was.
        if (result == null) {
            return;
        }
        placeHolderBitmap = result;
        // Once playback has begun the cover stays hidden; before that it is shown over the video.
        if (playStarted) {
            setPlaceHolderVisibility(false);
        } else {
            setPlaceHolderVisibility(true);
        }
        placeHolderView.setImageBitmap(placeHolderBitmap);
        // A new PlaceHolderPreDrawListener is added on each successful load; the static
        // removePreDrawListener takes such a listener off.
        getViewTreeObserver().addOnPreDrawListener(new PlaceHolderPreDrawListener(this));
    }

    public void sendTrackers(List<String> trackers) {
        // Null and empty lists are ignored, so callers can pass spent or absent tracker lists
        // directly.
        if (trackers != null && !trackers.isEmpty()) {
            ReportBuilder builder = new ReportBuilder(trackers);
            builder.replacePlaceholders();
        }
    }

    public void setMaskVisibility(boolean visibility) {
        if (maskView != null) {
            maskView.setVisibility(visibility ? ImageView.VISIBLE : ImageView.GONE);
        }
    }

    public void setPlaceHolderVisibility(boolean visibility) {
        if (placeHolderView != null) {
            placeHolderView.setVisibility(visibility ? ImageView.VISIBLE : ImageView.GONE);
        }
    }

    public boolean isPreloaded() {
        boolean preloaded = false;
        if (adRecord != null) {
            AdData2 data = adRecord.creative;
            // All of these must hold: ad type 4, videoPreload and videoCache both 1, and a size
            // with displayMode 0. Any missing piece counts as not preloaded.
            if (data != null && data.adType == 4) {
                AdConfig2 config = data.config;
                if (config != null && config.videoPreload == 1 && config.videoCache == 1) {
                    AdSize adSize = data.size;
                    if (adSize != null && adSize.displayMode == 0) {
                        preloaded = true;
                    }
                }
            }
        }
        return preloaded;
    }

    public Bitmap getPlaceHolderBitmap() { return this.placeHolderBitmap; }

    // ---- set up by the ad views (builder style), then prepare()/build() creates the player and its views ----

    /** 1 or 2: plays as soon as it is prepared and visible; 0: waits for a tap. */
    public int displayMode;
    public String slotId;
    public int duration;

    public AdVideoView setListener(VideoListener listener) {
        // Null listeners are dropped. The same listener added twice, through any of the three add
        // methods, is called twice.
        if (listener != null) {
            listeners.add(listener);
        }
        return this;
    }

    public AdVideoView setEventListener(VideoListener listener) {
        return setListener(listener);
    }

    public AdVideoView setPlaybackListener(VideoListener listener) {
        return setListener(listener);
    }

    public AdVideoView setMaterial(AdMaterial material) {
        trackerSet = material;
        if (material != null) {
            // Also takes the material's video URL as the source. A later setVideoUrl, setSourceUrl
            // or setFormat overrides it, so the call order decides which URL the player gets.
            sourceUrl = material.videoUrl;
        }
        return this;
    }

    public AdVideoView setVideoUrl(String url) {
        sourceUrl = url;
        return this;
    }

    public AdVideoView setSourceUrl(String url) {
        sourceUrl = url;
        return this;
    }

    public AdVideoView setFormat(String url) {
        // Unlike setVideoUrl, a null url leaves the current source in place.
        if (url != null) {
            sourceUrl = url;
        }
        return this;
    }

    public AdVideoView setSession(AdSession session) {
        adRecord = session;
        return this;
    }

    public AdVideoView setAd(AdSession session) {
        return setSession(session);
    }

    /** The placement's session; its ad plays at once. */
    public AdVideoView setPlayMode(AdSession session) {
        adRecord = session;
        playMode = 1;
        return this;
    }

    public AdVideoView setPlayConfig(int mode) {
        playMode = mode;
        return this;
    }

    public AdVideoView setDisplayMode(int mode) {
        displayMode = mode;
        return this;
    }

    public AdVideoView setSlotId(String id) {
        slotId = id;
        return this;
    }

    public AdVideoView setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public AdVideoView build() {
        return prepare();
    }

    /** Creates the player (playing starts once its surface is there), the mask, the placeholder and the controls. */
    public AdVideoView prepare() {
        // Without a material, a new AdMaterial with the source URL as its videoUrl is made, so the
        // tracker methods and loadVideo have an object to read.
        if (trackerSet == null) {
            trackerSet = new AdMaterial();
            trackerSet.videoUrl = sourceUrl;
        }
        final SystemVideoPlayer videoPlayer = new SystemVideoPlayer(context);
        videoPlayer.url = sourceUrl;
        videoPlayer.playbackListener = this;
        // The MediaPlayer is created now, but playback starts only when the TextureView reports
        // its surface available.
        videoPlayer.createPlayer();
        TextureView textureView = new TextureView(context);
        videoPlayer.textureView = textureView;
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                videoPlayer.surfaceTexture = surface;
                videoPlayer.startPlayback(surface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        player = videoPlayer;
        maskView = new ImageView(context);
        maskView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        placeHolderView = new ImageView(context);
        placeHolderView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        MediaControlView controls = new MediaControlView(context);
        controls.listener = this;
        controller = controls;
        FrameLayout.LayoutParams full = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        // FrameLayout draws later children on top: the mask is at the bottom, then the video and
        // the placeholder, with the controls uppermost.
        addView(maskView, new FrameLayout.LayoutParams(full));
        addView(textureView, new FrameLayout.LayoutParams(full));
        addView(placeHolderView, new FrameLayout.LayoutParams(full));
        addView(controls, new FrameLayout.LayoutParams(full));
        controls.setLoadingVisibility(true);
        // Starts loading the cover and video through BitmapLoadTask2, with placeHolderSize 1 and
        // caching off.
        loadVideo(1, false);
        return this;
    }

    public void attachTo(ViewGroup container) {
        container.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** 1 when the video plays by itself. */
    public int getAutoPlay() {
        return playMode == 1 || playMode == 2 ? 1 : 0;
    }

    public MediaControlView getController() {
        return controller;
    }

    public BasePlayer getPlayer() {
        return player;
    }

    public void setIsVideoVisibility(boolean visible) {
        onFocusChanged(visible);
    }
}
