package com.daltedex.ads.naga.core;

/** Hears each plugin's load result, or that the plugin list could not be had. */
public interface PluginListener {
    void onLoadResult(LoaderResult loaderResult);

    void onLoadError(Throwable exception);
}
