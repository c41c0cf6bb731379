package com.daltedex.ads.naga.core;

import com.daltedex.ads.naga.NagaAds;

/** The splash ad's info is written: its view is built for the controller. */
public class AfterWriteTask implements Runnable {
    public final InfoWriter writer;

    public AfterWriteTask(InfoWriter writer) {
        this.writer = writer;
    }

    @Override
    public void run() {
        AdFetcher.Listener listener = InfoWriter.getListener(writer);
        if (listener instanceof AdViewer.Listener) {
            new AdViewer(NagaAds.appContext, InfoWriter.getAd(writer), (AdViewer.Listener) listener).load();
        }
    }
}
