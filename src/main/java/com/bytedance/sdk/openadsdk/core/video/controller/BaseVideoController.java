/*
 * Drives one ad video: it owns a VideoPlayerEngine, a VideoControlView inflated for the given
 * container, and a WeakHandler through which numbered messages come back to handleMessage to
 * update duration, position, loading state and callbacks. play resets the view, creates the engine
 * lazily and prepares the URL, while the actual start is queued by runWhenReady until both the
 * view and a rendering surface are ready; the surface callbacks then drain that queue. Timed
 * runnables on the same handler poll progress, refresh the duration once and raise a buffering
 * timeout. View callbacks such as play button, seek bar, fullscreen, back and visibility, plus
 * screen and network events, steer pause, resume, seek and orientation, and release drops the
 * engine and every pending handler task. Subclasses supply the player state and lifecycle hooks
 * such as onError and onVideoLoad.
 */
package com.bytedance.sdk.openadsdk.core.video.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.model.AdInfo2;
import com.bytedance.sdk.openadsdk.core.video.helper.VideoUtils;
import com.bytedance.sdk.openadsdk.core.video.model.VideoPlayParams;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.VideoControl;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.VideoControlView;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.VideoEventListener;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.VideoStateListener;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.VideoViewListener;
import com.bytedance.sdk.openadsdk.core.video.player.VideoPlayerEngine;
import com.bytedance.sdk.openadsdk.core.video.renderview.RenderView;
import com.bytedance.sdk.openadsdk.core.widget.event.ScreenEvent;
import com.bytedance.sdk.openadsdk.utils.AppUtils;
import com.bytedance.sdk.openadsdk.utils.LogUtils2;
import com.bytedance.sdk.openadsdk.utils.NetworkUtils2;
import com.bytedance.sdk.openadsdk.utils.ResourceUtils;
import com.bytedance.sdk.openadsdk.utils.ScreenUtils;
import com.bytedance.sdk.openadsdk.utils.WeakHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import to.jp.df.download.StringDecoder;

//视频播放器 内容层
public abstract class BaseVideoController implements VideoControl, VideoStateListener, WeakHandler.HandlerCallback {

    //ui相关
    private VideoControlView videoLayout;
    /**
     * The layout is attached to this container in play and onClickPlay, and adjustVideoSize
     * resizes it along with the render view.
     */
    private final ViewGroup containerView;//播放器所在的容器layout

    //video相关
    private VideoPlayerEngine videoPlayer;// 播放器
    /**
     * Receives start, error, progress and timeout reports; release sets it to null, so every use
     * checks it first.
     */
    private VideoControl.PlayerCallback playerCallback;
    /**
     * Wall-clock millis set when playback is requested and again when the queued start runs;
     * onVideoStart subtracts it to get playedDuration.
     */
    private long startTime = 0;

    //state相关
    private boolean surfaceReady;
    /**
     * Start tasks queued by runWhenReady while the view or surface is not ready; created lazily
     * and drained by the surface callbacks.
     */
    private ArrayList<Runnable> pendingTasks;
    /**
     * The engine's messages and the timeout, error and progress runnables all run through this
     * handler, which hands messages to handleMessage through the HandlerCallback interface.
     */
    private final WeakHandler handler;

    //videoTime相关
    private long playedDuration = 0;
    /**
     * Last known playback position in ms; it is also the resume point used by seekTo,
     * pausePlayback and the queued start.
     */
    private long currentPosition = 0;
    /**
     * Total length in ms; message 108 only overwrites it with a positive value.
     */
    public long duration;
    /**
     * Furthest position reached; every position update keeps the larger value, so seeking back
     * never lowers getPlayPercent. Example: reach 8000, seek to 2000, and maxPosition stays 8000.
     */
    private long maxPosition = 0;

    /**
     * Caller-supplied entries merged into both getPlayParams and getStatsParams, with opposite
     * precedence in each.
     */
    protected Map<String, Object> extraParams; //额外的扩展参数
    /**
     * elapsedRealtime when buffering started (message 314); bufferDuration is measured from it
     * once, when isPrepared first becomes true.
     */
    protected long bufferStartTime;
    protected long bufferDuration;
    /**
     * True when the URL does not start with the prefix tested in play.
     */
    protected boolean hasNetworkSource;

    //flag相关
    private boolean isPrepared = false;
    /**
     * Set by the first onVideoStart; the pause and resume hooks fire only while this is still
     * false and isPrepared is true.
     */
    private boolean hasStarted = false;
    /**
     * View-level mute flag, separate from soundOff which goes to the engine; onVisibilityChanged
     * pauses on hide only while this is true.
     */
    private boolean muted = true; //starting mute state
    /**
     * Engine mute state; each start call passes its inverse as the sound-on argument.
     */
    private boolean soundOff;
    /**
     * Target position computed by onProgressChanged from the seek bar and consumed by
     * onStartTrackingTouch.
     */
    private long seekPosition;
    /**
     * Added to engine positions in getPlayedPosition and getCurrentPositionWithOffset.
     */
    private long timeOffset = 0;
    /**
     * paused is set when handleNetworkChange pauses and cleared on network type 4 or a RESUME
     * screen event; pausedByUser being true makes onNetworkChanged skip the network handling.
     */
    private boolean paused = false;
    private boolean pausedByUser = false;
    private boolean showCover = false;
    /**
     * Toggled only by message 304, on buffering start, buffering end or rendering start.
     */
    private boolean buffering = false;//是否正在缓冲
    private boolean enableProgress = true; //是否启用进度条

    /**
     * Chooses which message marks preparation: on API 17 and above the first rendering-start info
     * event (304), below it the buffer-end message (305).
     */
    private final boolean isApiAboveJellyBean;
    /**
     * The constructor reads getMaterialId from it without a null check, so it must be non-null
     * there, although later code still checks it.
     */
    public final AdInfo2 adModel;
    /**
     * Held weakly so the controller does not keep an Activity alive; most entry points return
     * early once it is cleared.
     */
    public final WeakReference<Context> contextRef;

    /**
     * Flipped by toggleFullScreen before the Activity check, so it changes even when the
     * orientation cannot be set.
     */
    private boolean isFullScreen;

    /**
     * Weak so the fullscreen listener can be collected; it is notified only while still reachable.
     */
    private WeakReference<VideoEventListener> listenerRef;

    /**
     * Played position with offset, captured in onPause just before the engine pauses.
     */
    public long pausePosition;

    /**
     * Derived from the material id in the constructor; scheduleTimeout passes it as a string key
     * for state 3 timeouts.
     */
    private int screenOrientation;

    //在这里处理一系列的事件
    @Override
    public void handleMessage(Message msg) {
        // Works on local copies so one early check covers the whole switch; nothing is handled
        // once the layout, the context or the message is gone.
        VideoControlView videoLayout = this.videoLayout;
        if (videoLayout == null) {
            return;
        }

        final WeakReference<Context> contextRef = this.contextRef;
        if (contextRef == null || contextRef.get() == null) {
            return;
        }

        if (msg == null) {
            return;
        }
        switch (msg.what) {
            // Resize request: layout type 0 fits the render view to the screen by orientation
            // alone; other types go through the ratio checks in adjustVideoSize.
            case 311:
                if (adModel != null && adModel.getLayoutType() == 0) {
                    adjustSizeForScreen();
                } else {
                    adjustVideoSize();
                }
                break;
            // Duration report; a zero or negative value is ignored, so an earlier known duration
            // survives.
            case 108:
                if (msg.obj instanceof Long && (Long) msg.obj > 0) {
                    duration = (Long) msg.obj;
                }
                break;
            // Position report: updates currentPosition and maxPosition, then pushes the progress
            // to the view and the callback.
            case 109:
                if (msg.obj instanceof Long) {
                    currentPosition = (Long) msg.obj;
                    maxPosition = (maxPosition > currentPosition) ? maxPosition : currentPosition;
                    updatePlayProgress(currentPosition, duration);
                }
                break;
            case 303: //错误状态
                // The subclass is told first, then the buffering timeout is cancelled so onTimeout
                // cannot follow an error, and time-to-first-frame plus percent reached are
                // reported.
                int errorType = msg.arg1; //errorType
                onError(errorType, msg.arg2);
                handler.removeCallbacks(errorRunnable); //当有错误时，移除超时回调
                if (videoLayout != null) {
                    videoLayout.hideLoading();
                }
                if (playerCallback != null) {
                    //参数1：long, 表示播放的时长
                    //参数2：int，视频总时长的百分比
                    playerCallback.onPlayError(playedDuration, VideoUtils.percent(currentPosition, duration));
                }
                break;
            // Reported to the subclass as error type 308 with code 0.
            case 308:
                onError(308, 0);
                break;
            case 314:
                //开始缓冲
                boolean syncPlayStatus = false;
                // The cast sits in a try, so a missing or non-Boolean payload cannot stop the
                // buffer start time from being recorded.
                try {
                    syncPlayStatus = (Boolean) msg.obj;
                } catch (Throwable ignored) {
                }
                bufferStartTime = SystemClock.elapsedRealtime();
                break;
            // Buffer end: cancels the timeout; below API 17 the first occurrence also measures
            // bufferDuration, calls onBufferingEnd and marks the video prepared.
            case 305:
                if (handler != null) {
                    handler.removeCallbacks(errorRunnable);
                }
                //结束缓冲
                if (!isApiAboveJellyBean && !isPrepared) {
                    bufferDuration = SystemClock.elapsedRealtime() - bufferStartTime;
                    onBufferingEnd();
                    isPrepared = true;
                }
                if (videoLayout != null) {
                    videoLayout.hideLoading();
                }
                break;
            // Cancels the timeout and hides loading without touching preparation state.
            case 306:
                if (handler != null) {
                    handler.removeCallbacks(errorRunnable);
                }
                if (videoLayout != null) {
                    videoLayout.hideLoading();
                }
                break;
            case 302: //视频播放开始
                onVideoStart(msg.what);
                break;
            // Info events: buffering start shows loading and arms the timeout; buffering end and
            // rendering start undo both. Other info codes only reach the preparation check below.
            case 304:
                int what = msg.arg1;
                if (videoLayout != null) {
                    switch (what) {
                        case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                            videoLayout.showLoading();
                            scheduleTimeout();
                            buffering = true;
                            break;
                        case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                            videoLayout.hideLoading();
                            handler.removeCallbacks(errorRunnable);
                            buffering = false;
                            break;
                        default:
                            break;
                    }
                }
                // MEDIA_INFO_VIDEO_RENDERING_START exists from API 17, so on those versions the
                // first rendered frame marks preparation instead of message 305.
                if (isApiAboveJellyBean && what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && !isPrepared) {
                    bufferDuration = SystemClock.elapsedRealtime() - bufferStartTime;
                    onBufferingStart();
                    isPrepared = true;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Inflates the control layout by resource name with no parent and wraps it in a
     * VideoControlView built on the application context with background and progress listeners
     * enabled; registering this controller as listener routes the view callbacks below back here.
     */
    @SuppressLint("InflateParams")
    private void initView(Context context) {
        EnumSet<VideoViewListener.ControlFlag> flags = EnumSet.noneOf(VideoViewListener.ControlFlag.class);
        flags.add(VideoViewListener.ControlFlag.BACKGROUND_LISTENER);
        flags.add(VideoViewListener.ControlFlag.PROGRESS_LISTENER);
        LayoutInflater layoutInflater = LayoutInflater.from(context.getApplicationContext());
        View videoLayoutView = layoutInflater.inflate(ResourceUtils.getLayoutId(context, StringDecoder.decode("")), null,
                false);
        videoLayout = new VideoControlView(context.getApplicationContext(), videoLayoutView,
                true,
                flags,
                this.adModel, this);
        videoLayout.setListener(this);
    }

    /**
     * Field initializers, including the runnables and networkType, run before this body. The
     * starting network type is recorded so onNetworkChanged can detect a change, and the view is
     * inflated before any play call needs it.
     */
    protected BaseVideoController(Context context, ViewGroup container,
                                  AdInfo2 adInfo) {
        this.handler = new WeakHandler(this);
        contextRef = new WeakReference<>(context);
        this.containerView = container;
        this.adModel = adInfo;
        this.networkType = NetworkUtils2.getNetworkType(context);
        initView(context);
        screenOrientation = AppUtils.getAdId(this.adModel.getMaterialId());
        isApiAboveJellyBean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    /**
     * Returns false for an empty URL or when preparing throws; otherwise the start itself is
     * deferred, so true means only that the request was accepted.
     */
    @Override
    public boolean play(String url, String coverUrl, int width, int height, List<String> videoTrackUrls,
                        String uniqueId, long skipToTime, boolean isMuted) {
        LogUtils2.debug(
                StringDecoder.decode(""),
                StringDecoder.decode("") + url
        );

        if (TextUtils.isEmpty(url)) {
            LogUtils2.error(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            return false;
        }
        //判断当前数据是本地视频还是网络视频
        hasNetworkSource = !url.startsWith(StringDecoder.decode(""));
        this.soundOff = isMuted;
        // A positive skip time becomes the resume point; zero or negative keeps the current
        // position.
        if (skipToTime > 0) {
            currentPosition = skipToTime;
            maxPosition = (maxPosition > currentPosition) ? maxPosition : currentPosition;
        }
        // The layout is reset, sized and attached to the container on each call.
        if (videoLayout != null) {
            videoLayout.resetState();
            videoLayout.resetProgress();
            videoLayout.setVideoSize(width, height);
            videoLayout.attachTo(containerView);
        }
        //创建播放器
        if (videoPlayer == null) {
            // Created once and reused, and given the handler whose messages arrive in
            // handleMessage.
            videoPlayer = new VideoPlayerEngine(handler);
        }
        // Reset so a report made before the first frame carries 0 rather than a previous run's
        // value.
        playedDuration = 0;
        try {
            startPlayback(url);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public VideoPlayerEngine getVideoPlayer() {
        return videoPlayer;
    }

    @Override
    public VideoControlView getVideoLayout() {
        return videoLayout;
    }

    @Override
    public long getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Also raises maxPosition when the new position is further along.
     */
    @Override
    public void setPosition(long position) {
        this.currentPosition = position;
        maxPosition = (maxPosition > currentPosition) ? maxPosition : currentPosition;
    }

    /**
     * Only the view and the muted flag change; the engine's sound is controlled by setSoundOff.
     */
    @Override
    public void setMuted(boolean isMuted) {
        this.muted = isMuted;
        videoLayout.setMuted(isMuted);
    }

    /**
     * Reports the paused field, which handleNetworkChange sets when it pauses for a network
     * change.
     */
    @Override
    public boolean isPausedByUser() {
        return paused;
    }

    @Override
    public void setTimeOffset(long startTimeOffset) {
        this.timeOffset = startTimeOffset;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Asks the engine, unlike getDuration which returns the value gathered from messages; 0
     * without an engine.
     */
    @Override
    public long getTotalDuration() {
        return getVideoPlayer() == null ? 0 : getVideoPlayer().getTotalDuration();
    }

    /**
     * Engine played time shifted by timeOffset; 0 once release has dropped the engine.
     */
    @Override
    public long getPlayedPosition() {
        if (videoPlayer == null) {
            return 0;
        }
        return videoPlayer.getPlayedTime() + timeOffset;
    }

    @Override
    public void setSoundOff(boolean isMuted) {
        this.soundOff = isMuted;
        if (videoPlayer != null) {
            videoPlayer.setMute(isMuted);
        }
    }

    @Override
    public long getCurrentPositionWithOffset() {
        if (videoPlayer == null) {
            return 0;
        } else {
            return videoPlayer.getCurrentPosition() + timeOffset;
        }
    }

    @Override
    public boolean isShowingCover() {
        return showCover;
    }

    @Override
    public void setShowCover(boolean isShowCover) {
        this.showCover = isShowCover;
    }

    @Override
    public boolean isBuffering() {
        return buffering;
    }

    @Override
    public void setEnableProgress(boolean enableProgress) {
        this.enableProgress = enableProgress;
    }

    @Override
    public int getPlayPercent() {
        return VideoUtils.percent(maxPosition, duration);
    }

    @Override
    public void setExtraParams(Map<String, Object> extraParams) {
        this.extraParams = extraParams;
    }

    /**
     * Prepares the engine with the URL, the video info's md5 as key and the ad id, then queues the
     * real start until view and surface are ready. The queued task restarts the timer, shows
     * controls, starts at currentPosition with sound unless soundOff, schedules one duration
     * refresh after 100 ms and begins progress polling.
     */
    private void startPlayback(String url) throws Exception {
        if (videoPlayer != null) {
            VideoPlayParams param = new VideoPlayParams();
            param.url = url;
            if (adModel != null) {
                if (adModel.getVideoInfo() != null) {
                    param.videoKey = adModel.getVideoInfo().getMd5();
                }
                int adid = AppUtils.getAdId(adModel.getMaterialId());
                param.adId = String.valueOf(adid);
            }
            param.playType = 1;
            videoPlayer.prepare(param);
        }

        this.startTime = System.currentTimeMillis();//打开视频开始播放的起始时间
        if (!TextUtils.isEmpty(url)) {
            // Setting GONE then VISIBLE puts the loading view through a visibility change even
            // when it was already visible.
            videoLayout.setLoadingVisibility(View.GONE);
            videoLayout.setLoadingVisibility(View.VISIBLE);
            runWhenReady(new Runnable() {
                @Override
                public void run() {
                    BaseVideoController.this.startTime = System.currentTimeMillis();
                    videoLayout.setControlVisibility(View.VISIBLE);
                    // Both branches start at currentPosition, which is 0 in the first, so a skip
                    // time given to play is honoured.
                    if (videoPlayer != null && currentPosition == 0) {
                        videoPlayer.start(true, 0, !soundOff);
                    } else if (videoPlayer != null) {
                        videoPlayer.start(true, currentPosition, !soundOff);
                    }
                    if (handler != null) {
                        handler.postDelayed(timeoutRunnable, 100);
                    }
                    startProgressUpdates();
                }
            });
        }
    }

    /**
     * Selects the buffering timeout source in scheduleTimeout: states 1 and 2, state 3, or
     * anything else.
     */
    protected abstract int getPlayerState();

    /**
     * Arms errorRunnable, which calls onTimeout unless buffering ends first. States 1 and 2
     * convert the seconds setting to ms, so 10 becomes 10000; state 3 uses the per-key value as
     * returned; other states use 5. Any earlier timeout is removed first so only one is pending.
     */
    private void scheduleTimeout() {
        int timeout;
        switch (getPlayerState()) {
            case 1:
            case 2:
                timeout = AppContext.getSettings().getBufferingTimeoutSeconds() * 1000;
                break;
            case 3:
                timeout = AppContext.getSettings().getBufferingTimeout(String.valueOf(screenOrientation));
                break;
            default:
                timeout = 5;
                break;
        }
        handler.removeCallbacks(errorRunnable);
        handler.postDelayed(errorRunnable, timeout);
    }

    /**
     * Removing before posting keeps a single progress loop; the first poll comes after 800 ms and
     * progressRunnable then reposts itself every 200 ms.
     */
    private void startProgressUpdates() {
        stopProgressUpdates();
        handler.postDelayed(progressRunnable, 800);
    }

    /**
     * Needed because progressRunnable reposts itself from inside its own run and never stops on
     * its own.
     */
    private void stopProgressUpdates() {
        handler.removeCallbacks(progressRunnable);
    }

    @Override
    public void setVideoListener(VideoEventListener cl) {
        listenerRef = new WeakReference<>(cl);
    }

    /**
     * Called for message 303 with arg1 and arg2, and for message 308 with type 308 and code 0.
     */
    protected abstract void onError(int type, int code);

    /**
     * Called once, on the first onVideoStart.
     */
    protected abstract void onVideoLoad();

    /**
     * Called by pausePlayback and resumeOrStart only while not yet started but prepared.
     */
    protected abstract void onVideoResume();

    /**
     * Called by onPause under the same not-started-but-prepared condition.
     */
    protected abstract void onVideoPause();

    /**
     * Called on API 17 and above when the first frame renders, after bufferDuration is set.
     */
    protected abstract void onBufferingStart();

    /**
     * Called below API 17 on the first buffer-end message, after bufferDuration is set.
     */
    protected abstract void onBufferingEnd();

    /**
     * 首帧渲染后：移除超时回调、隐藏loading、回调播放时长和进度，首次播放时刷新进度
     *
     * @param what 消息类型
     */
    private void onVideoStart(int what) {
        if (!isContextAlive()) {
            return;
        }
        if (videoLayout == null) {
            return;
        }
        handler.removeCallbacks(errorRunnable);
        videoLayout.hideLoading();//隐藏loading
        playedDuration = System.currentTimeMillis() - startTime;//记录从开始播放到首帧的时长
        if (playerCallback != null) {
            //参数1：long, 表示播放的时长
            //参数2：int，视频总时长的百分比
            playerCallback.onPlayStart(playedDuration, VideoUtils.percent(currentPosition, duration));
        }

        // The cover is shown through the weak context reference whenever AppUtils reports a cover
        // image for the ad.
        if (AppUtils.hasCoverImage(adModel) && this.videoLayout != null) {
            this.videoLayout.showCoverImage(adModel, contextRef, true);
        }

        // Only the first start fires onVideoLoad; it then reports progress as duration of duration
        // and sets both positions to duration, so getPlayPercent then works from a maxPosition
        // equal to duration.
        if (!hasStarted) {
            onVideoLoad();
            hasStarted = true;
            updatePlayProgress(duration, duration);
            maxPosition = currentPosition = duration; //使用duration覆盖当前进度和最大进度
        }
        showCover = true;
    }

    private boolean isContextAlive() {
        return contextRef != null && contextRef.get() != null;
    }

    /**
     * Runs the task at once only when both the view and a surface are ready; otherwise it waits in
     * pendingTasks. A null task is ignored.
     */
    private void runWhenReady(Runnable task) {
        if (task == null) {
            return;
        }
        if (videoLayout.isViewReady()
                && surfaceReady) {
            task.run();
        } else {
            addPendingTask(task);
        }
    }

    private void addPendingTask(Runnable task) {
        if (pendingTasks == null) {
            pendingTasks = new ArrayList<>();
        }
        pendingTasks.add(task);
    }

    /**
     * Iterates a copy so a task that queues another task does not break the loop; the final clear
     * empties the list, including tasks added during the run.
     */
    private void runPendingTasks() {
        if (this.pendingTasks == null || this.pendingTasks.isEmpty()) return;
        ArrayList<Runnable> copyTasks = new ArrayList<>(pendingTasks);
        for (Runnable task : copyTasks) {
            task.run();
        }
        this.pendingTasks.clear();
    }

    @Override
    public void setPlayerCallback(VideoControl.PlayerCallback callback) {
        this.playerCallback = callback;
    }

    /**
     * pausePosition is read before the engine pauses, so it holds the position at the moment of
     * the pause.
     */
    @Override
    public void onPause() {
        pausePosition = getPlayedPosition();
        if (videoPlayer != null) {
            videoPlayer.pause();
        }

        if (!this.hasStarted && this.isPrepared) {
            onVideoPause();
        }
    }

    /**
     * Clears view overlays, then starts the engine at currentPosition with start(false, ...) and
     * resumes progress polling. onClickPlay calls it when the engine reports paused, and a RESUME
     * screen event calls it too.
     */
    @Override
    public void pausePlayback() {
        if (videoLayout != null) {
            videoLayout.resetState();
            videoLayout.hideNetworkTip();
            videoLayout.hideCover();
        }
        if (videoPlayer != null) {
            videoPlayer.start(false, currentPosition, !soundOff);
            startProgressUpdates();
        }

        if (!this.hasStarted && this.isPrepared) {
            onVideoResume();
        }
    }

    public void resumeOrStart() {
        if (!this.hasStarted && this.isPrepared) {
            onVideoResume();
        }
    }

    /**
     * Sets the resume point, then starts the engine there with start(true, ...) and restarts
     * polling. stopVideo passes -1, which lowers currentPosition but never maxPosition.
     */
    public void seekTo(long position) {
        this.currentPosition = position;
        maxPosition = (maxPosition > currentPosition) ? maxPosition : currentPosition;
        if (videoLayout != null) {
            videoLayout.resetState();
        }
        if (videoPlayer != null) {
            videoPlayer.start(true, currentPosition, !soundOff);
            startProgressUpdates();
        }
    }

    /**
     * Drops the engine so later calls see null, releases the view, and removes every queued
     * message and runnable so no timeout, progress poll or engine message runs afterwards. The
     * layout object itself is kept, and a later play creates a new engine.
     */
    @Override
    public void release() {
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }
        if (videoLayout != null) {
            videoLayout.release();
        }
        if (handler != null) {
            handler.removeCallbacks(errorRunnable);
            handler.removeCallbacks(timeoutRunnable);
            handler.removeCallbacksAndMessages(null);
            stopProgressUpdates();
        }
        playerCallback = null;
    }

    //移除player
    @Override
    public void onFinish(boolean continuePlay) {
        release();
    }

    @Override
    public void onDestroy() {
        release();
    }

    /**
     * One-shot duration refresh, posted 100 ms after the queued start runs.
     */
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (videoPlayer != null) {
                videoPlayer.updateDuration();
            }
        }
    };

    /**
     * Posted by scheduleTimeout and removed on errors, buffer end, rendering start, first frame
     * and release; if it fires, the callback's onTimeout is raised.
     */
    private final Runnable errorRunnable = new Runnable() {
        @Override
        public void run() {
            if (playerCallback != null) {
                playerCallback.onTimeout();
            }
        }
    };

    /**
     * Asks the engine for a duration only while none is known, requests a progress report, then
     * reposts itself every 200 ms until stopProgressUpdates or release removes it.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (videoPlayer != null) {
                if (duration <= 0) { //仅在视频时长小于等于0时调用
                    videoPlayer.updateDuration();
                }
                videoPlayer.updateProgress();
            }
            handler.postDelayed(this, 200);
        }
    };

    /**
     * video controller implement
     */

    @Override
    public void onClickPlay(VideoViewListener videoViewListener, View view) {
        if (videoPlayer == null || !isContextAlive()) {
            return;
        }
        if (videoPlayer.isPlaying()) {
            onPause();
            videoLayout.updatePlayButton(true, false);
            videoLayout.cancelAutoHide();
        } else if (!videoPlayer.isPaused()) {
            if (videoLayout != null) {
                videoLayout.attachTo(containerView);
            }
            seekTo(currentPosition);
            if (videoLayout != null) {
                videoLayout.updatePlayButton(false, false);
            }
        } else {
            pausePlayback();
            if (videoLayout != null) {
                videoLayout.updatePlayButton(false, false);
            }
        }
    }

    /**
     * Hiding pauses only when muted is set. Becoming visible while unmuted and not started
     * refreshes the play button and the action bar. Auto-hide is rescheduled while the engine
     * plays and cancelled otherwise.
     */
    @Override
    public void onVisibilityChanged(VideoViewListener videoViewListener, View changedView, boolean isVisible, boolean isUserVisible) {
        if (muted && !isVisible) {
            this.onPause();
        }
        if (isVisible && !muted && !isVideoPlaying()) {
            videoLayout.updatePlayButton(!isPlayerPlaying(), false);
            videoLayout.showActionBar(isUserVisible, true, false);
        }
        if (videoPlayer != null && videoPlayer.isPlaying()) {
            videoLayout.cancelAutoHide();
            videoLayout.scheduleAutoHide();
        } else {
            videoLayout.cancelAutoHide();
        }
    }

    /**
     * Seeks to the seekPosition last set by onProgressChanged; controls are reset first only when
     * the view accepts this progress value, and polling restarts before the seek.
     */
    @Override
    public void onStartTrackingTouch(VideoViewListener videoViewListener, int position) {
        if (videoPlayer == null) {
            return;
        }
        startProgressUpdates();
        //开始拖动进度条 开启拖动逻辑
        seekWithFlag(seekPosition, canShowControl(position));

    }

    /**
     * Maps seek bar progress to ms by scaling with duration over a dimension resource used as the
     * bar maximum. Example: progress 250, duration 60000 and maximum 1000 give 15000. With no
     * known duration the target is 0. Only the view label changes here; the seek happens in
     * onStartTrackingTouch.
     */
    @Override
    public void onProgressChanged(VideoViewListener videoViewListener, int progress, boolean fromUser) {
        if (!isContextAlive()) {
            return;
        }
        Context context = contextRef.get();
        int maxSeekBarDimension = ResourceUtils.getDimen(context, StringDecoder.decode(""));
        // progress times duration is a long product before the float scale, so the multiplication
        // does not overflow int.
        long newTime = (long) (progress * duration * 1.0f / maxSeekBarDimension);
        if (duration > 0) {
            // The int cast before storing back into the long field limits targets to int range.
            seekPosition = (int) newTime;
        } else {
            seekPosition = 0;
        }
        if (videoLayout != null) {
            videoLayout.updateSeekPosition(seekPosition);
        }

    }

    /**
     * Writes position and total back into the fields, updates the view's bar and percent, and
     * reports to the callback; a throwing callback is only logged, so message handling continues.
     */
    private void updatePlayProgress(long position, long total) {
        this.currentPosition = position;
        this.duration = total;
        videoLayout.updateProgress(position, total);
        int percent = VideoUtils.percent(position, total);
        videoLayout.setProgressPercent(percent);
        try {
            if (playerCallback != null) {
                playerCallback.onProgressUpdate(position, total);
            }
        } catch (Throwable e) {
            LogUtils2.infoWithError(StringDecoder.decode(""), StringDecoder.decode(""), e);
        }
    }

    /**
     * Stops polling and cancels auto-hide when the drag ends; onStartTrackingTouch is where the
     * seek and the polling restart happen.
     */
    @Override
    public void onStopTrackingTouch(VideoViewListener videoViewListener, int progress) {
        if (videoPlayer == null) {
            return;
        }
        stopProgressUpdates();
        if (videoLayout != null) {
            videoLayout.cancelAutoHide();
        }
    }

    @Override
    public void onClickFullScreen(VideoViewListener videoViewListener, View view) {
        toggleFullScreen(videoViewListener, view, false, false);
    }

    /**
     * Flips the flag first, then returns if the context is not an Activity. Entering uses
     * landscape, or reverse landscape when isRotate is set, and moves the layout into fullscreen;
     * leaving restores portrait. The listener is told the new state.
     */
    public void toggleFullScreen(VideoViewListener videoViewListener, View view, boolean isRotate, boolean isReverseHorizontal) {
        if (!isContextAlive()) {
            return;
        }
        setFullScreen(!isFullScreen);
        if (!(contextRef.get() instanceof Activity)) {
            LogUtils2.debug(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
            );
            return;
        }

        if (isFullScreen) {
            setScreenOrientation(isRotate ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            if (videoLayout != null) {
                videoLayout.enterFullScreen(containerView);//进入全屏状态
                videoLayout.setControlsVisible(false);
            }
        } else {
            setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (videoLayout != null) {
                videoLayout.exitFullScreen(containerView);//退出全屏状态
                videoLayout.setControlsVisible(false);
            }

        }
        VideoEventListener videoListener = null;
        if (listenerRef != null) {
            videoListener = listenerRef.get();
        }
        if (videoListener != null) {
            videoListener.onFullScreenChanged(isFullScreen);
        }
    }

    /**
     * Applies the requested orientation, ignoring any error from the Activity, then sets
     * FLAG_FULLSCREEN for portrait and unknown values and clears it for the landscape ones.
     * Non-Activity contexts are skipped.
     */
    public void setScreenOrientation(int screenOrientation) {
        if (!isContextAlive()) {
            return;
        }
        boolean isLandScape;
        switch (screenOrientation) {
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                isLandScape = false;//竖屏
                break;
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                isLandScape = true;//横屏
                break;
            default:
                isLandScape = false;//竖屏
        }
        Context context = contextRef.get();
        if (!(context instanceof Activity)) return;
        Activity activity = (Activity) context;

        try {
            activity.setRequestedOrientation(screenOrientation);
        } catch (Throwable ignore) {
        }
        if (!isLandScape) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Releases the view, then onFinish releases the engine, the view and the handler tasks.
     */
    @Override
    public void onClickReplay(VideoViewListener videoViewListener, View view) {
        if (videoLayout != null) {
            videoLayout.release();
        }
        onFinish(true);
    }

    /**
     * In fullscreen, back only leaves fullscreen and restores portrait; otherwise it finishes
     * playback.
     */
    @Override
    public void onClickBack(VideoViewListener videoViewListener, View view) {
        if (isFullScreen) {
            setFullScreen(false);
            if (videoLayout != null) {
                videoLayout.exitFullScreen(containerView);//退出全屏状态
            }
            setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            onFinish(true);
        }
    }

    /**
     * Forwards to onClickCover without force; both hooks are empty here, so a subclass overriding
     * onClickCover decides the behaviour.
     */
    @Override
    public void onClickContainer(VideoViewListener videoViewListener, View view) {
        onClickCover(videoViewListener, view, false);
    }

    @Override
    public void onClickPlayerArea(VideoViewListener videoViewListener, View view) {

    }

    public void onClickCover(VideoViewListener videoViewListener, View view, boolean force) {

    }

    private void setFullScreen(boolean fullScreen) {
        this.isFullScreen = fullScreen;
    }

    /**
     * surfaceReady is set even without an engine, but pending tasks run only after the display is
     * bound to an engine; without one they stay queued.
     */
    @Override
    public void onSurfaceCreated(VideoViewListener videoViewListener, SurfaceHolder holder) {
        surfaceReady = true;
        if (videoPlayer == null) {
            return;
        }
        videoPlayer.setDisplay(holder);
        runPendingTasks();
    }

    @Override
    public void onSurfaceChanged(VideoViewListener videoViewListener, SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * Clearing the flag makes later runWhenReady calls queue again until a new surface arrives.
     */
    @Override
    public void onSurfaceDestroyed(VideoViewListener videoViewListener, SurfaceHolder holder) {
        surfaceReady = false;
    }

    /**
     * Same flow as onSurfaceCreated, for the TextureView path.
     */
    @Override
    public void onSurfaceTextureAvailable(VideoViewListener videoViewListener, SurfaceTexture surface) {
        surfaceReady = true;
        if (videoPlayer == null) {
            return;
        }
        videoPlayer.setSurfaceTexture(surface);
        runPendingTasks();
    }

    @Override
    public void onSurfaceTextureDestroyed(VideoViewListener videoViewListener, SurfaceTexture surface) {
        surfaceReady = false;
    }

    public boolean isVideoPlaying() {
        return videoPlayer.isStarted();
    }

    /**
     * Resets the view and cover, moves the resume point to -1 through seekTo, which also starts
     * the engine there and restarts polling, then stops the engine.
     */
    @Override
    public void stopVideo() {
        if (videoLayout != null) {
            videoLayout.scheduleAutoHide();
            videoLayout.resetState();
        }
        if (videoLayout != null) {
            videoLayout.hideCover();
        }
        seekTo(-1);
        if (videoPlayer != null) {
            videoPlayer.stop();
        }
    }

    public boolean isPlayerPlaying() {
        return videoPlayer != null && videoPlayer.isPlaying();
    }

    @Override
    public void onStateChanged(VideoControl.PlayerState state) {
    }

    @Override
    public void onCompletionChanged(boolean completion) {
    }

    /**
     * 拖动进度条后跳转到指定位置
     *
     * @param seekTo
     */
    private void seekWithFlag(long seekTo, boolean canShowControl) {
        if (videoPlayer == null) {
            return;
        }
        if (canShowControl) {
            resetControls();
        }
        videoPlayer.seekTo(seekTo);
    }

    /**
     * 是否能够显示视频操作按钮
     *
     * @param progress
     */
    private boolean canShowControl(int progress) {
        return videoLayout.checkSeekProgress(progress);
    }

    private void resetControls() {
        if (videoLayout != null) {
            videoLayout.setControlVisibility(View.VISIBLE);
            videoLayout.setMenuVisible(false, false);
            videoLayout.setControlsVisible(false);
            videoLayout.scheduleAutoHide();
            videoLayout.resetProgress();
        }
    }

    /**
     * PAUSE pauses, FINISH releases, and RESUME resumes through pausePlayback, clears paused and
     * sets pausedByUser, which stops onNetworkChanged from reacting afterwards.
     */
    @Override
    public void onScreenEvent(ScreenEvent event, String spreadAdId) {
        switch (event) {
            case PAUSE:
                this.onPause();
                break;
            case FINISH:
                onFinish(true);
                break;
            case RESUME:
                this.pausePlayback();
                paused = false;
                pausedByUser = true;
                break;
            default:
                break;
        }
    }

    /**
     * Last seen network type, initialized to 1 and overwritten in the constructor;
     * onNetworkChanged compares against it.
     */
    private int networkType = 1;
    private boolean networkFlag = false;

    /**
     * Any type other than 4 and 0 pauses, marks paused and asks the view to show a network tip,
     * returning the view's answer, or true without an ad model. Type 4 clears paused and hides the
     * tip; type 0 changes nothing. Without a layout the result is true.
     */
    private boolean handleNetworkChange(int changeType) {
        int curNetType = NetworkUtils2.getNetworkType(AppContext.getContext());
        if (curNetType != 4 && curNetType != 0) {
            this.onPause();
            paused = true;
            pausedByUser = false;
            if (videoLayout != null) {
                if (adModel == null) {
                    return true;
                }
                return videoLayout.showNetworkTip(changeType, adModel.getVideoInfo());
            }
        } else if (curNetType == 4) {
            paused = false;
            if (videoLayout != null) {
                videoLayout.hideNetworkTip();
            }
        }
        return true;
    }

    /**
     * Reacts only when the type differs from the last one seen, and stores the new type even when
     * a user pause skips the handling. Example: stored 4, now 1, not paused by user:
     * handleNetworkChange(2) pauses and shows the tip, then 1 is stored.
     */
    private void onNetworkChanged(Context context) {
        if (!isContextAlive()) {
            return;
        }
        int curNetType = NetworkUtils2.getNetworkType(context);
        if (networkType == curNetType) return;//判断当前网络跟网络变化之前是否一致
        //监听到网络发生变化，则暂停视频
        if (!pausedByUser) {
            handleNetworkChange(2);
        }
        networkType = curNetType;
    }

    /**
     * Matches the intent action against two action strings from StringDecoder: the first pauses,
     * the second runs the network check; other actions are ignored.
     */
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (StringDecoder.decode("").equals(action)) {
                onPause();
            } else if (StringDecoder.decode("").equals(action)) {
                onNetworkChanged(context);
            }
        }
    };

    /**
     * Detaches the engine without releasing it.
     */
    @Override
    public void onDetach() {
        if (videoPlayer != null) {
            videoPlayer.detach();
        }
    }

    /**
     * Returns true when resizing must be skipped: a missing context, render view, engine or
     * MediaPlayer, or an ad model that is null, has extra data, or has cache time 1.
     * adjustVideoSize proceeds only on false.
     */
    private boolean isViewValid() throws Throwable {
        return contextRef == null || contextRef.get() == null ||
                getRenderView() == null ||
                videoPlayer == null || videoPlayer.getMediaPlayer() == null
                || !(adModel != null && adModel.getExtra() == null && adModel.getCacheTime() != 1);
    }

    /**
     * clickType 15 marks the ad as vertical. If the video shape disagrees with that, a landscape
     * video in a vertical ad or a portrait video otherwise, layoutVideo fits it by one side.
     * Otherwise an exact 9:16 or 16:9 video on a screen narrower or wider than that ratio keeps
     * its ratio, and every other case fills the screen. The result sizes the render view and the
     * container.
     */
    private void adjustVideoSize() {
        try {
            LogUtils2.info(
                    StringDecoder.decode(""),
                    StringDecoder.decode("") + adModel.getAdSlot()
            );
            if (isViewValid()) {
                return;
            }
            LogUtils2.info(StringDecoder.decode(""), StringDecoder.decode(""));
            Context context = AppContext.getContext();
            int[] realScreenDimen = ScreenUtils.getScreenSize(context);
            MediaPlayer mediaPlayer = videoPlayer.getMediaPlayer();
            int clickType = adModel.getClickType();
            boolean isVertical = clickType == 15;
            float screenWidth = realScreenDimen[0];
            float screenHeight = realScreenDimen[1];
            float videoWidth = mediaPlayer.getVideoWidth();
            float videoHeight = mediaPlayer.getVideoHeight();

            //通过adModel的clickType和视频的真实大小进行对比
            if (isVertical) {
                if (videoWidth > videoHeight) {
                    LogUtils2.debug(
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                    );
                    layoutVideo(screenWidth, screenHeight, videoWidth, videoHeight, true);
                    return;
                }
            } else {
                if (videoWidth < videoHeight) {//竖屏视频
                    LogUtils2.debug(
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                    );
                    layoutVideo(screenWidth, screenHeight, videoWidth, videoHeight, false);
                    return;
                }
            }
            // The ratios are compared with == below; for example 720f/1280f is exactly 0.5625, the
            // same as 9f/16.
            float videoRatio = videoWidth / videoHeight;
            float screenRatio = screenWidth / screenHeight;

            //通过视频的真实大小和设备的大小进行对比
            LogUtils2.debug(
                    StringDecoder.decode(""),
                    StringDecoder.decode("") + screenHeight + StringDecoder.decode("") + screenWidth
            );
            LogUtils2.debug(
                    StringDecoder.decode(""),
                    StringDecoder.decode("") + videoHeight + StringDecoder.decode("") + videoWidth
            );
            LogUtils2.debug(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                            + videoRatio
                            + StringDecoder.decode("")
                            + screenRatio
                            + StringDecoder.decode("")
                            + (9f / 16)
                            + StringDecoder.decode("")
                            + (16f / 9)
            );

            boolean videoAdjusted = false;

            // Example: a 1080x2400 screen has ratio 0.45, below 0.5625, and a 720x1280 video
            // matches 9:16, so height becomes 2400 and width 2400*9/16 = 1350.
            if (isVertical) {
                if (screenRatio < (9f / 16) && videoRatio == (9f / 16)) {
                    videoHeight = screenHeight;
                    videoWidth = (videoHeight * 9) / 16;
                    videoAdjusted = true;
                }
            } else {
                // Example: a 2400x1080 screen has ratio about 2.22, above 16/9, and a 1920x1080
                // video matches, so width becomes 2400 and height 2400*9/16 = 1350.
                if (screenRatio > (16f / 9) && videoRatio == (16f / 9)) {
                    videoWidth = screenWidth;
                    videoHeight = (videoWidth * 9) / 16;
                    videoAdjusted = true;
                }
            }

            LogUtils2.info(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                            + videoHeight
                            + StringDecoder.decode("")
                            + videoWidth
            );

            // No ratio match: the render view takes the full screen size, which can stretch the
            // video.
            if (!videoAdjusted) {
                LogUtils2.info(StringDecoder.decode(""),
                        StringDecoder.decode("")
                                + screenHeight
                                + StringDecoder.decode("")
                                + screenWidth);
                videoHeight = screenHeight;
                videoWidth = screenWidth;
            }

            RelativeLayout.LayoutParams videoParams =
                    new RelativeLayout.LayoutParams((int) videoWidth, (int) videoHeight);
            videoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            if (getRenderView() != null) {
                if (getRenderView() instanceof TextureView) {
                    ((TextureView) getRenderView()).setLayoutParams(videoParams);
                } else if (getRenderView() instanceof SurfaceView) {
                    ((SurfaceView) getRenderView()).setLayoutParams(videoParams);
                }
                // The container is resized only when it already has layout params.
                ViewGroup.LayoutParams containerParams = containerView.getLayoutParams();
                if (containerParams != null) {
                    containerParams.height = videoParams.height;
                    containerParams.width = videoParams.width;
                    containerView.setLayoutParams(containerParams);
                }
            }
            LogUtils2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
        } catch (Throwable e) {
            LogUtils2.infoWithError(StringDecoder.decode(""), StringDecoder.decode(""), e);
        }
    }

    /**
     * Used for layout type 0: skips the ratio checks and calls layoutVideo with the ad's vertical
     * flag. Returns quietly when the context, render view, engine, MediaPlayer or ad model is
     * missing.
     */
    private void adjustSizeForScreen() {
        try {
            if (contextRef == null || contextRef.get() == null) return;
            if (getRenderView() == null) return;
            if (videoPlayer == null || videoPlayer.getMediaPlayer() == null) return;
            if (adModel == null) return;
            boolean isVertical;
            int clickType = adModel.getClickType();
            isVertical = clickType == 15;
            int[] realScreenDimen = ScreenUtils.getScreenSize(AppContext.getContext());

            float screenWidth;
            float screenHeight;
            screenWidth = realScreenDimen[0];
            screenHeight = realScreenDimen[1];

            MediaPlayer mediaPlayer = videoPlayer.getMediaPlayer();
            float videoWidth = mediaPlayer.getVideoWidth();
            float videoHeight = mediaPlayer.getVideoHeight();

            layoutVideo(screenWidth, screenHeight, videoWidth, videoHeight, isVertical);
            LogUtils2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
        } catch (Throwable e) {
            LogUtils2.warnWithError(StringDecoder.decode(""), StringDecoder.decode(""), e);
        }
    }

    /**
     * Fits one side to the screen and scales the other, centred. Vertical ads accept only videos
     * at least as wide as tall: width fills, so 1920x1080 on a 1080-wide screen gets height
     * 1080*1080/1920 = 607. Other ads accept only videos at least as tall as wide: height fills,
     * so 720x1280 on a 2400-high screen gets width 1350. Other shapes leave the layout unchanged,
     * and the container is not touched.
     */
    private void layoutVideo(float screenWidth, float screenHeight, float videoWidth, float videoHeight, boolean isVertical) {
        try {
            LogUtils2.debug(
                    StringDecoder.decode(""),
                    StringDecoder.decode("") + screenWidth + StringDecoder.decode("") + screenHeight);
            LogUtils2.debug(
                    StringDecoder.decode(""),
                    StringDecoder.decode("") + videoHeight + StringDecoder.decode("") + videoWidth);
            // Falls back to the sizes stored in the ad's video info when the MediaPlayer reports
            // none yet; sizes still not positive abort.
            if (videoWidth <= 0 || videoHeight <= 0) {
                videoWidth = adModel.getVideoInfo().getVideoWidth();
                videoHeight = adModel.getVideoInfo().getVideoHeight();
            }

            if (videoHeight <= 0 || videoWidth <= 0) return;

            RelativeLayout.LayoutParams videoParams;

            if (isVertical) {
                if (videoWidth < videoHeight) {
                    return;
                }
                LogUtils2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                videoParams = new RelativeLayout.LayoutParams((int) screenWidth, (int) (videoHeight * screenWidth / videoWidth));
                videoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            } else {
                if (videoWidth > videoHeight) {
                    return;
                }
                LogUtils2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                videoParams = new RelativeLayout.LayoutParams((int) (videoWidth * screenHeight / videoHeight), (int) screenHeight);
                videoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            }
            if (getRenderView() != null) {
                if (getRenderView() instanceof TextureView) {
                    ((TextureView) getRenderView()).setLayoutParams(videoParams);
                } else if (getRenderView() instanceof SurfaceView) {
                    ((SurfaceView) getRenderView()).setLayoutParams(videoParams);
                }
            }
        } catch (Throwable e) {
            LogUtils2.warnWithError(StringDecoder.decode(""), StringDecoder.decode(""), e);
        }
    }

    /**
     * Null once the context is gone or there is no layout, which every resize path checks.
     */
    private RenderView getRenderView() {
        if (contextRef != null && contextRef.get() != null && this.videoLayout != null)
            return videoLayout.getRenderView();
        else return null;
    }

    /**
     * extraParams are copied first, so AppUtils entries replace them on equal keys.
     */
    protected Map<String, Object> getPlayParams() {
        Map<String, Object> paramsMaps = new HashMap<>();
        if (extraParams != null) {
            for (Map.Entry<String, Object> entry : extraParams.entrySet()) {
                paramsMaps.put(entry.getKey(), entry.getValue());
            }
        }
        Map<String, Object> materialMeta = AppUtils.buildPlayParams(bufferDuration, adModel, getVideoPlayer());
        if (materialMeta != null) {
            for (Map.Entry<String, Object> entry : materialMeta.entrySet()) {
                paramsMaps.put(entry.getKey(), entry.getValue());
            }
        }
        return paramsMaps;
    }

    /**
     * The opposite order to getPlayParams: AppUtils entries come first, so extraParams win on
     * equal keys.
     */
    protected Map<String, Object> getStatsParams() {
        Map<String, Object> paramsMaps = new HashMap<>();
        Map<String, Object> materialMeta;
        materialMeta = AppUtils.buildStatsParams(adModel, getTotalDuration(), getVideoPlayer());
        if (materialMeta != null) {
            for (Map.Entry<String, Object> entry : materialMeta.entrySet()) {
                paramsMaps.put(entry.getKey(), entry.getValue());
            }
        }
        if (extraParams != null) {
            for (Map.Entry<String, Object> entry : extraParams.entrySet()) {
                paramsMaps.put(entry.getKey(), entry.getValue());
            }
        }
        return paramsMaps;
    }
}
