package com.daltedex.ads.naga.core;

import com.daltedex.ads.naga.NagaAds;

import to.jp.df.download.StringDecoder;

public class LoadTask implements Runnable {

    public final ConfigManager owner;

    public LoadTask(ConfigManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        String urlString = StringDecoder.decode("");
        try {
            String jsonResponse = AdUtils.fetchText(HashUtil.buildUrl(urlString,
                    AdUtils.collectDeviceParams(NagaAds.appContext)));
            ConfigEntry entry = owner.parseConfig(jsonResponse);
            owner.updateConfig(entry);
        } catch (Throwable t) {
            // a failed load leaves the current config in place
        } finally {
            // only clear the owner's pending task if it is still this one
            if (owner.fetchTask != this) return;
            owner.fetchTask = null;
        }
    }
}
