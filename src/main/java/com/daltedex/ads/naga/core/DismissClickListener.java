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
            ExitDialogCallback callback = (ExitDialogCallback) ConfirmDialog.getCallback(dialog);
            VideoPlayer2 player = (VideoPlayer2) callback.owner.videoView.getPlayer();
            player.play();
            HashMap<String, String> trackingInfo = AdUtils.buildAdInfoParams(AdEventInfo.of(VideoAdActivity.getAdData(callback.owner), null));
            trackingInfo.put(StringDecoder.decode(""), StringDecoder.decode(""));
            String data = JsonUtils.toJson(trackingInfo);
            AdUtils.reportSimple(AdUtils.buildEndpointPath(113), data);
        }
    }
}
