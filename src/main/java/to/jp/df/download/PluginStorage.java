/*
 * Storage contract for plugin files kept per plugin id and version: it checks, resolves, lists and
 * removes stored copies, and installPlugin returns the path the plugin was installed to, which the
 * loader then loads.
 */
package to.jp.df.download;

import androidx.annotation.NonNull;

import com.kwai.sodler.lib.ext.PluginError;

import java.io.File;
import java.io.IOException;

public interface PluginStorage {
    File getPluginFile(String pluginId) throws IOException;
    boolean hasPluginFile(String pluginId, String version);
    String getPluginPath(String pluginId, String version);
    String installPlugin(BasePlugin plugin) throws PluginError.InstallError;
    void clearPlugins() throws IOException;
    void removePlugin(String pluginId);
    String getPluginDir(@NonNull String pluginId);
}
