/*
 * Receives plugin load outcomes and reports each one. A result with a plugin is stored in the
 * manager's plugins under its type string and reported with code 1. A result without a plugin is
 * reported with code 2 and its exception text. A load error is reported with code 4 and an empty
 * type.
 */
package com.daltedex.ads.naga.core;

public class PluginLoadCallback implements PluginListener {
    public final PluginManager registry;

    public PluginLoadCallback(PluginManager registry) {
        this.registry = registry;
    }

    @Override
    public void onLoadResult(LoaderResult loaderResult) {
        // A null result is ignored and not reported.
        if (loaderResult != null) {
            if (loaderResult.plugin != null) {
                registry.plugins.put(loaderResult.typeStr, loaderResult.plugin);
                ReportManager.getInstance().reportEvent(loaderResult.typeStr, 1, "");
            } else {
                ReportManager.getInstance().reportEvent(loaderResult.typeStr, 2, String.valueOf(loaderResult.exception));
            }
        }
    }

    @Override
    public void onLoadError(Throwable exception) {
        ReportManager.getInstance().reportEvent("", 4, String.valueOf(exception));
    }
}
