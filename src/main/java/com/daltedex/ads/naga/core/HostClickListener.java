package com.daltedex.ads.naga.core;

import android.view.View;

import to.jp.df.download.StringDecoder;

public class HostClickListener implements View.OnClickListener {

    public final RewardAdView host;

    public HostClickListener(RewardAdView host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.showCloseMessage(RewardAdView.getCloseCreative(host).info.closeMessage, StringDecoder.decode("VQdH"));
    }
}
