package com.daltedex.ads.naga.core;

import android.view.View;

/** Turns the rewarded video's sound on. */
public class OpenVolumeClickListener implements View.OnClickListener {
    public final RewardAdView view;

    public OpenVolumeClickListener(RewardAdView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        ((SystemVideoPlayer) view.videoView.getPlayer()).setAudible(true);
        view.openVolumeButton.setVisibility(View.GONE);
        view.closeVolumeButton.setVisibility(View.VISIBLE);
    }
}
