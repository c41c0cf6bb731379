package com.daltedex.ads.naga.core;

import android.view.View;

/** An express end card's video ended: the end card shows. */
public class VideoEventListener implements VideoListener {
    public final EndCardView2 view;

    public VideoEventListener(EndCardView2 view) {
        this.view = view;
    }

    @Override
    public void onVideoComplete() {
        if (EndCardView2.getEndCardContainer(view) != null) {
            EndCardView2.getEndCardContainer(view).setVisibility(View.VISIBLE);
        }
        EndCardView2.addPreDrawListener(view);
        view.onPlaybackEnded();
    }
}
