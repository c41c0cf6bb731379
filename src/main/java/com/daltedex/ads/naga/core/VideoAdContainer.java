/*
 * A frame layout that hosts a video ad, forwards pause, resume and completion to its current
 * player, and owns the CtaHelper bound to a progress button. The helper is created on the first
 * bindProgressButton call and released when the view is detached from the window.
 */
package com.daltedex.ads.naga.core;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.daltedex.ads.naga.core.view.widget.ProgressButton;

public class VideoAdContainer extends FrameLayout {
    public AdVideoView videoView;
    public Context context;
    public AdData2 adData;
    public AdSession tracker;
    public CtaHelper progressBinder;

    public VideoAdContainer(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public static CtaHelper getProgressBinder(VideoAdContainer container) {
        return container.progressBinder;
    }

    public VideoPlayer playerState;
    public int stateIndex;

    public void pausePlayer() {
        if (playerState != null)
            playerState.pause();
    }

    public void resumePlayer() {
        // Only an ExpressPlayer is resumed, through the ContentPlayer cast, and other player types
        // get no call.
        if (playerState instanceof ExpressPlayer)
            ((ContentPlayer) playerState).contentView.resume();
    }

    public void onPlayCompleted() {
        if (playerState instanceof ExpressPlayer) {
            ContentPlayer state = (ContentPlayer) playerState;
            // Completion is marked only when the content view's state listener is a
            // ProgressController.
            if (ContentView.getStateListener(state.contentView) instanceof ProgressController) {
                ((ProgressController) ContentView.getStateHolder(state.contentView)).setCompleted(true);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (progressBinder != null) {
            progressBinder.release();
        }
    }

    public void bindClickHandler(View host) {
        host.setOnClickListener(new ViewClickListener(this));
    }

    public void bindProgressButton(ProgressButton view) {
        // A null view or an already bound helper makes this a no-op, so only the first button is
        // bound. tracker and adData must be set before the call because the helper is built from
        // them.
        if (view == null || progressBinder != null)
            return;

        view.setOnClickListener(new ProgressClickListener(this, view));
        progressBinder = new CtaHelper(context, tracker, adData);
        progressBinder.attach(view);
    }

    public VideoAdContainer asHost() {
        return this;
    }
}
