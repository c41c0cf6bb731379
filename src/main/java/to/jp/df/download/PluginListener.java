package to.jp.df.download;

import com.kwai.sodler.lib.ext.PluginError;

/** Follows a plugin task: update, load, failure, cancel. */
public interface PluginListener {
    void onPreUpdate(PluginTask task);

    void onPostUpdate(PluginTask task);

    void onPreLoad(PluginTask task);

    void onPostLoad(PluginTask task, BasePlugin plugin);

    void onFail(PluginTask task, PluginError error);

    void onCanceled(PluginTask task);
}
