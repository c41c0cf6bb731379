/*
 * Lets a task's plugin info come from a pluggable source that maps a plugin id to a PluginInfo.
 */
package to.jp.df.download;

public interface PluginRequester {
    PluginRequester setConfigProvider(ConfigProvider provider);

    void request(PluginTask task);

    interface ConfigProvider {
        PluginInfo requestConfiguration(String pluginId);
    }
}
