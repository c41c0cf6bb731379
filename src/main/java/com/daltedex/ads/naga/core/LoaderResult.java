package com.daltedex.ads.naga.core;

import com.daltedex.ads.plg.api.Plugin;

/** One plugin's load: its kind, the plugin (or null) and why it did not load. */
public class LoaderResult {
    public final String typeStr;
    public final Plugin plugin;
    public final Throwable exception;

    public LoaderResult(String typeStr, Plugin plugin, Throwable exception) {
        this.typeStr = typeStr;
        this.plugin = plugin;
        this.exception = exception;
    }
}
