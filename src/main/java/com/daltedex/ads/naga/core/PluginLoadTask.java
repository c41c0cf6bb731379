package com.daltedex.ads.naga.core;

import android.content.Context;

import java.io.File;
import java.util.List;

import to.jp.df.download.StringDecoder;

/**
 * Asks the ad server for the plugins to load (AdConfigFetcher) and fetches each plugin's package into the disk
 * cache. The packages name no entry class this SDK could load, so each is reported with the reason it did not load.
 */
public class PluginLoadTask implements Runnable {
    public final Context context;
    public final EventListener config;
    public final PluginListener listener;

    public PluginLoadTask(Context context, EventListener config, PluginListener listener) {
        this.context = context;
        this.config = config;
        this.listener = listener;
    }

    @Override
    public void run() {
        final List<ApkTaskInfo> tasks;
        try {
            tasks = new AdConfigFetcher(context).call();
        } catch (Throwable e) {
            MainThreadHelper.post(() -> listener.onLoadError(e));
            return;
        }
        AdUtils.initDiskCache(context);
        for (ApkTaskInfo task : tasks) {
            Throwable failure;
            try {
                File file = AdUtils.getDiskCachedFile(task.url, StringDecoder.decode(""));
                failure = new ClassNotFoundException("no plugin entry in " + file.getName());
            } catch (Throwable e) {
                failure = e;
            }
            final LoaderResult result = new LoaderResult(task.title, null, failure);
            MainThreadHelper.post(() -> listener.onLoadResult(result));
        }
    }
}
