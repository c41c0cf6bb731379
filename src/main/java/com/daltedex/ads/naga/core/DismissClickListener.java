/*
 * Handles the dialog's continue button. It dismisses the dialog, and when a callback is set it
 * resumes the reward ad's video player. It then sends a report built from the ad session's info,
 * plus one extra entry, to endpoint path 113.
 */
package com.daltedex.ads.naga.core;

import android.view.View;

import java.util.HashMap;

import to.jp.df.download.StringDecoder;

public class DismissClickListener implements View.OnClickListener {
    public final ConfirmDialog dialog;

    public DismissClickListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (ConfirmDialog.getCallback(dialog) != null) {
            ConfirmDialogCallback callback = (ConfirmDialogCallback) ConfirmDialog.getCallback(dialog);
            // Assumes the player is a SystemVideoPlayer; any other type throws ClassCastException
            // after the dialog is already gone.
            SystemVideoPlayer player = (SystemVideoPlayer) callback.rewardAdView.videoView.getPlayer();
            player.play();
            HashMap<String, String> trackingInfo = AdUtils.buildAdInfoParams(AdInfo.create(callback.rewardAdView.adSession, null));
            trackingInfo.put(StringDecoder.decode(""), StringDecoder.decode(""));
            String data = JsonUtils.mapToString(trackingInfo);
            AdUtils.reportSimple(AdUtils.buildEndpointPath(113), data);
        }
    }
}
