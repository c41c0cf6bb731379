package com.daltedex.ads.naga.core;

import android.view.View;
import android.widget.ImageView;

/** Pauses a template video ad. */
public class PauseIconClickListener implements View.OnClickListener {
    public final VideoTemplateView view;
    public final ImageView playIcon;
    public final ImageView pauseIcon;

    public PauseIconClickListener(VideoTemplateView view, ImageView playIcon, ImageView pauseIcon) {
        this.view = view;
        this.playIcon = playIcon;
        this.pauseIcon = pauseIcon;
    }

    @Override
    public void onClick(View v) {
        VideoTemplateView.getVideoView(view).getPlayer().pause();
        pauseIcon.setVisibility(View.GONE);
        playIcon.setVisibility(View.VISIBLE);
    }
}
