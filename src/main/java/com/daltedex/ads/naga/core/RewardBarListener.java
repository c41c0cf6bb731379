package com.daltedex.ads.naga.core;

/** The reward page's bottom bar reports its clicks and closing through the page. */
public class RewardBarListener implements BarListener {
    public final RewardAdView controller;

    public RewardBarListener(RewardAdView controller) {
        this.controller = controller;
    }
}
