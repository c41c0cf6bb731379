// Stand-in for the Kuaishou ad SDK's PluginManager (not in the first commit): called members only.
package com.kwad.sdk.plugin;

public class PluginManager {
    public PluginManager() {
    }
    public static com.kwad.sdk.plugin.PluginManager get(Class classValue) {
        return null;
    }
    public com.kwad.sdk.plugin.DevelopMangerPlugin.DevelopValue getDevelopValue(String string) {
        return null;
    }
    public static com.kwad.sdk.plugin.DevelopMangerPlugin getPlugin(Class classValue) {
        return null;
    }
}
