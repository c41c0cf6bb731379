package com.daltedex.ads.naga.core;

/** Posts the SDK's message to the loaded plugins. */
public class PluginPostTask implements Runnable {
    public final PluginManager manager;

    public PluginPostTask(PluginManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        PluginManager.postToPlugins(manager);
    }
}
