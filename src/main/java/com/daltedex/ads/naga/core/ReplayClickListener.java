package com.daltedex.ads.naga.core;

import android.view.View;

/** Plays an express end card's video again. */
public class ReplayClickListener implements View.OnClickListener {
    public final EndCardView2 view;

    public ReplayClickListener(EndCardView2 view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (EndCardView2.getEndCardContainer(view) != null) {
            EndCardView2.getEndCardContainer(view).setVisibility(View.GONE);
        }
        AdVideoView video = EndCardView2.getVideoView(view);
        if (video != null && video.getPlayer() != null) {
            video.getPlayer().play();
        }
    }
}
