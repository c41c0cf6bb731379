package to.jp.df.download;

/** Fetches a plugin that is not installed yet (or a newer version of it) for a task. */
public interface PluginUpdater {
    void execute(PluginTask task);
}
