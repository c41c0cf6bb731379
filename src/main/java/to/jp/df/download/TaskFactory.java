/*
 * Factory contract with six creator methods, each returning a different plugin-related type.
 */
package to.jp.df.download;

public interface TaskFactory {
    PluginRequester createRegionTask();

    ConfigHolder createStatsTask();

    PluginDownloadConfig createViewTask();

    PluginStorage createConfigTask();

    PluginUpdater createLoadTask();

    PluginNotifier createCacheTask();
}
