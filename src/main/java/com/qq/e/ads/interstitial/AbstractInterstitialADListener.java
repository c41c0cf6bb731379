/*
 * Gives interstitial ad listeners a base in which the five callbacks it implements only write an
 * info log, so a subclass overrides just the events it cares about.
 */
package com.qq.e.ads.interstitial;

import com.qq.e.comm.util.GDTLogger;

import to.jp.df.download.StringDecoder;

/**
 * 插屏广告的监听器，默认实现只记录日志
 */
public abstract class AbstractInterstitialADListener implements
        InterstitialADListener {

    /**
     * An override replaces this log unless it calls super.
     */
    @Override
    public void onADClosed() {
        GDTLogger.i(StringDecoder.decode(""));
    }

    @Override
    public void onADExposure() {
        GDTLogger.i(StringDecoder.decode(""));
    }

    @Override
    public void onADClicked() {
        GDTLogger.i(StringDecoder.decode(""));
    }

    @Override
    public void onADOpened() {
        GDTLogger.i(StringDecoder.decode(""));
    }

    @Override
    public void onADLeftApplication() {
        GDTLogger.i(StringDecoder.decode(""));
    }

}
