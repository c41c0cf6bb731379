/*
 * Click listener that asks its RewardAdView host to show the close message for the ad's configured
 * landing URL, passing a constant string from StringDecoder as the second argument.
 */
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
        host.showCloseMessage(host.adData.config.landingUrl, StringDecoder.decode("VQdH"));
    }
}
