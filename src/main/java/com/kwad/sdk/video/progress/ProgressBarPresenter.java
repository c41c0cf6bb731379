/*
 * Shows video playback progress in a ProgressBar. initViews looks up the bar. onBind resets it to
 * 0 and hides it, then registers the listener with videoPlayManager, and onUnbind removes the
 * listener again. The listener shows the bar with a percentage on each progress event and hides it
 * on an error or on completion.
 */
package com.kwad.sdk.video.progress;

import android.widget.ProgressBar;

import com.kwad.sdk.contentalliance.detail.video.VideoPlayAdapter;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayListener;
import com.kwad.sdk.video.base.BasePresenter;

import to.jp.df.download.StringDecoder;

public class ProgressBarPresenter extends BasePresenter {
    private ProgressBar progressBar;
    private VideoPlayListener progressListener = new VideoPlayAdapter() {
        @Override
        public void onPlayError(int i, int i2) {
            ProgressBarPresenter.this.hideProgress();
        }

        @Override
        public void onPlayProgress(long j, long j2) {
            // Progress is j2 * 100 / j, computed in float and truncated. For example, j = 20000
            // and j2 = 5000 gives 25. When j is 0 the result is 0 instead of a division by zero.
            ProgressBarPresenter.this.updateProgress(j != 0 ? (int) ((((float) j2) * 100.0f) / ((float) j)) : 0);
        }

        @Override
        public void onPlayComplete() {
            ProgressBarPresenter.this.hideProgress();
        }
    };

    private void updateProgress(int i) {
        this.progressBar.setProgress(i);
        // 0 is View.VISIBLE, so the bar appears on the first progress event after being hidden.
        if (this.progressBar.getVisibility() != 0) {
            this.progressBar.setVisibility(0);
        }
    }

    private void hideProgress() {
        if (this.progressBar.getVisibility() == 0) {
            // 8 is View.GONE, so the hidden bar takes no layout space.
            this.progressBar.setVisibility(8);
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        this.progressBar = (ProgressBar) findView(StringDecoder.decode(""));
    }

    @Override
    public void onBind() {
        super.onBind();
        // Resetting here means a rebound presenter starts hidden at 0 instead of showing the
        // previous video's progress.
        this.progressBar.setProgress(0);
        this.progressBar.setVisibility(8);
        videoPlayManager.listeners.addListener(this.progressListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        videoPlayManager.listeners.removeListener(this.progressListener);
    }
}
