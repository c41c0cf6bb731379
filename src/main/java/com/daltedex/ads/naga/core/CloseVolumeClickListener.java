package com.daltedex.ads.naga.core;

import android.view.View;

/** Turns the rewarded video's sound off. */
public class CloseVolumeClickListener implements View.OnClickListener {
    public final RewardAdView view;

    public CloseVolumeClickListener(RewardAdView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        ((SystemVideoPlayer) view.videoView.getPlayer()).setAudible(false);
        view.closeVolumeButton.setVisibility(View.GONE);
        view.openVolumeButton.setVisibility(View.VISIBLE);
    }
}
