package com.daltedex.ads.naga.core;

import android.view.View;
import android.widget.ImageView;

/** Plays a template video ad. */
public class PlayIconClickListener implements View.OnClickListener {
    public final VideoTemplateView view;
    public final ImageView playIcon;
    public final ImageView pauseIcon;

    public PlayIconClickListener(VideoTemplateView view, ImageView playIcon, ImageView pauseIcon) {
        this.view = view;
        this.playIcon = playIcon;
        this.pauseIcon = pauseIcon;
    }

    @Override
    public void onClick(View v) {
        VideoTemplateView.getVideoView(view).getPlayer().play();
        playIcon.setVisibility(View.GONE);
        pauseIcon.setVisibility(View.VISIBLE);
    }
}
