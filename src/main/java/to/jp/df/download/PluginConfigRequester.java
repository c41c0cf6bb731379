/*
 * Fills a task's plugin info by asking the configured provider for a configuration keyed by the
 * task's plugin id; without a provider it only logs a warning and leaves the task's plugin info as
 * it was.
 */
package to.jp.df.download;

public class PluginConfigRequester implements PluginRequester {
    private ConfigProvider provider;

    @Override
    public PluginRequester setConfigProvider(ConfigProvider provider) {
        // Returns this so setup can be chained; passing null puts the requester back into
        // warn-only mode.
        this.provider = provider;
        return this;
    }

    @Override
    public void request(PluginTask task) {
        if (provider != null) {
            task.setPluginInfo(provider.requestConfiguration(task.getPluginId()));
        } else {
            LogUtil2.logWarning(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }
}
