/*
 * Runs a plugin task through install and load and reports the outcome through the environment's
 * cache task notifier. execute first signals pre-load, then reuses a cached loaded plugin if there
 * is one. Otherwise it installs through PluginInstaller and picks a stored version whose name
 * matches the installed file name, or delegates to the load task. When the state becomes 1 it
 * loads the plugin, with retries. Loaded plugins live in a per-loader map keyed by plugin id, and
 * every return goes through finishTask, failTask or cancelTask, which set the closing state and
 * fire one closing notification.
 */
package to.jp.df.download;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kwai.sodler.lib.ext.PluginError;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class PluginLoader implements PluginExecutor {
    /**
     * Keyed by plugin id; cachePlugin only stores plugins that were loaded at the time they were
     * stored.
     */
    private final Map<String, BasePlugin> pluginCache = new HashMap();
    private final Context appContext;

    PluginLoader(Context context) {
        // Keeps the application context rather than the one passed in, so the loader does not hold
        // on to a short-lived context such as an Activity.
        this.appContext = context.getApplicationContext();
    }

    /**
     * Closes a task. State 0 with a plugin reports post-load; state 0 without a plugin is
     * downgraded to -1 and falls through to failure. Any other state reports a LoadError with code
     * 4011, wrapping the stored error when there is one, otherwise built from a message that
     * includes the state.
     */
    private void finishTask(PluginTask task) {
        LogUtil2.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + task.getState());
        if (task.getState() == 0) {
            BasePlugin plugin = task.getPlugin();
            if (plugin != null) {
                task.getEnvironment().createCacheTask().notifyPostLoad(task, plugin);
                return;
            }

            // A success state with no plugin is treated as a plain failure, so the listener still
            // receives a callback.
            task.setState(-1);
        }

        PluginError.LoadError error;
        if (task.getError() != null) {
            error = new PluginError.LoadError(task.getError(), 4011);
        } else {
            error = new PluginError.LoadError(StringDecoder.decode("") + task.getState(), 4011);
        }

        task.getEnvironment().createCacheTask().notifyFail(task, error);
    }

    private void notifyStart(PluginTask task) {
        LogUtil2.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + task.getState());
        task.getEnvironment().createCacheTask().notifyPreLoad(task);
    }

    /**
     * Loads the file named by the plugin's id. If storage already has a copy for the task's id and
     * version, that copy is loaded; otherwise the plugin is installed through storage first. On
     * either path, a plugin already loaded in the cache for the id is returned instead of loading
     * again. Throws LoadError 3001 when the source file is missing; install and load errors
     * propagate to the retry loop in execute.
     */
    private BasePlugin loadInstalledPlugin(PluginTask task, BasePlugin plugin) throws PluginError.InstallError, PluginError.LoadError {
        String pluginId = plugin.getPluginId();
        // Here the plugin's id is treated as a file-system path.
        File pluginFile = new File(pluginId);
        LogUtil2.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + pluginId);
        TaskFactory factory = task.getEnvironment();
        if (!pluginFile.exists()) {
            throw new PluginError.LoadError(StringDecoder.decode(""), 3001);
        } else {
            String id = task.getPluginId();
            String version = task.getVersion();
            plugin.setVersion(id);
            plugin.setApkPath(version);
            // Fast path: storage already holds this id and version, so the existing copy is loaded
            // without reinstalling.
            if (factory.createConfigTask().hasPluginFile(id, version)) {
                String savePath = factory.createConfigTask().getPluginPath(id, version);
                // If the stored copy is gone from disk, control falls through to the install
                // branch below.
                if (FileUtils3.fileExists(savePath)) {
                    LogUtil2.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                    plugin.setDisplayName(savePath);
                    BasePlugin loadedPlugin = this.getLoadedPlugin(id);
                    if (loadedPlugin != null) {
                        LogUtil2.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + version);
                        return loadedPlugin;
                    }

                    LogUtil2.logVerbose(StringDecoder.decode(""), StringDecoder.decode(""));
                    plugin.load(this.appContext, savePath);
                    // cachePlugin stores the plugin only if load left it in the loaded state.
                    this.cachePlugin(id, plugin);
                    return plugin;
                }
            }

            BasePlugin loadedPlugin = this.getLoadedPlugin(id);
            if (loadedPlugin != null) {
                return loadedPlugin;
            } else {
                LogUtil2.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                String savePath = factory.createConfigTask().installPlugin(plugin);
                plugin.setDisplayName(savePath);
                LogUtil2.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + savePath);
                plugin.load(this.appContext, savePath);
                this.cachePlugin(id, plugin);
                // When the source path ends with the file name reported by the view task, the
                // source is deleted, since the installed copy at savePath is what was loaded.
                if (pluginId.endsWith(factory.createViewTask().getFileName())) {
                    FileUtils3.deleteByPath(pluginId);
                }

                return plugin;
            }
        }
    }

    /**
     * Records the error under state -5 and routes through finishTask, which reports it as a
     * LoadError wrapping this error.
     */
    private void failTask(PluginTask task, PluginError error) {
        LogUtil2.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + task.getState());
        task.setState(-5);
        task.setError(error);
        this.finishTask(task);
    }

    /**
     * Sets state -7 and reports cancellation; unlike failTask it does not go through finishTask,
     * so no failure callback fires.
     */
    private void cancelTask(PluginTask task) {
        LogUtil2.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + task.getState());
        task.setState(-7);
        task.getEnvironment().createCacheTask().notifyCanceled(task);
    }

    /**
     * Returns the cached plugin only if it is still loaded; an entry that has since unloaded
     * yields null but stays in the map.
     */
    public synchronized BasePlugin getLoadedPlugin(String id) {
        BasePlugin p = this.pluginCache.get(id);
        return p != null && !p.isLoaded() ? null : p;
    }

    /**
     * Ignores null and unloaded plugins; a later call with the same id replaces the earlier entry.
     */
    public synchronized void cachePlugin(String id, BasePlugin plugin) {
        if (plugin != null && plugin.isLoaded()) {
            this.pluginCache.put(id, plugin);
        }

    }

    /**
     * Drives one task to its end and returns the same task. The caller reads the outcome from its
     * state (0 loaded, -1 failure, -5 error after retries, -7 canceled) and from the listener
     * callbacks.
     */
    @Override
    public PluginTask execute(@NonNull PluginTask currentTask) {
        LogUtil2.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + currentTask.getPluginId());
        currentTask.appendLog(StringDecoder.decode(""));
        this.notifyStart(currentTask);
        // Cancellation is checked here and again before each load attempt.
        if (currentTask.isCanceled()) {
            this.cancelTask(currentTask);
            return currentTask;
        } else {
            // Scans the stored versions only once per task; later calls keep the first result.
            currentTask.initFileEntries();
            // Reads the map directly, applying the same loaded check that getLoadedPlugin uses.
            BasePlugin cachedPlugin = this.pluginCache.get(currentTask.getPluginId());
            if (cachedPlugin != null && cachedPlugin.isLoaded()) {
                currentTask.setPlugin(cachedPlugin);
                LogUtil2.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + cachedPlugin.getPluginId());
                currentTask.setState(0);
                this.finishTask(currentTask);
                return currentTask;
            } else {
                LogUtil2.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtil2.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                List entries = currentTask.getFileEntries();
                // A null result ends the task as a state -1 failure.
                PluginInfo installCallback = PluginInstaller.install(this.appContext, currentTask);
                if (installCallback == null) {
                    currentTask.setState(-1);
                    this.finishTask(currentTask);
                    return currentTask;
                } else {
                    // With no stored versions the load task decides the outcome. If it leaves
                    // state 1 and a path, the block below loads the plugin; any other state ends
                    // in finishTask.
                    if (entries == null || entries.isEmpty()) {
                        LogUtil2.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                        currentTask.getEnvironment().createLoadTask().execute(currentTask);
                    } else {
                        LogUtil2.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                        PluginRecord record = null;

                        for (Object item : entries) {
                            PluginRecord entry = (PluginRecord) item;
                            // Compares the installed info's file name with each stored version
                            // name; the first match in list order wins.
                            if (installCallback.fileName.equals(entry.version)) {
                                record = entry;
                                break;
                            }
                        }

                        if (record != null) {
                            // The stored path is set as both plugin path and local path, so
                            // getPath returns it.
                            String path = currentTask.getEnvironment().createConfigTask().getPluginPath(record.name, record.version);
                            currentTask.setPluginPath(path);
                            currentTask.setLocalPath(path);
                            currentTask.setState(1);
                            currentTask.setVersion(record.version);
                            LogUtil2.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + path);
                        } else {
                            LogUtil2.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                            currentTask.getEnvironment().createLoadTask().execute(currentTask);
                        }
                    }

                    // State 1 means a path is ready to load. Any other state, including a cancel
                    // that arrived during install, ends in finishTask as a failure.
                    if (currentTask.getState() == 1) {
                        String path = currentTask.getPath();
                        LogUtil2.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + path);
                        if (!TextUtils.isEmpty(path)) {
                            BasePlugin plugin = currentTask.createPlugin(path).setCallback(installCallback);
                            // The retry budget comes from the view task; setRetryCount ignores
                            // non-positive values and keeps the current count.
                            currentTask.setRetryCount(currentTask.getEnvironment().createViewTask().getMaxRetry());

                            // Retry loading until it succeeds, the task is canceled or retries run out
                            for (int attempt = 0; !currentTask.isCanceled(); ++attempt) {
                                try {
                                    BasePlugin loadedPlugin = this.loadInstalledPlugin(currentTask, plugin);
                                    currentTask.setPlugin(loadedPlugin);
                                    LogUtil2.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + path);
                                    currentTask.setState(0);
                                    this.finishTask(currentTask);
                                    return currentTask;
                                } catch (PluginError.InstallError | PluginError.LoadError e) {
                                    LogUtil2.logThrowable(StringDecoder.decode(""), e);

                                    try {
                                        // consumeRetry decrements first and throws once the count
                                        // drops below zero, so a budget of 3 allows 4 attempts:
                                        // failures one to three leave 2, 1 and 0, and the fourth
                                        // makes it -1 and throws.
                                        currentTask.consumeRetry();
                                        LogUtil2.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + attempt);
                                        currentTask.appendLog(StringDecoder.decode("") + (attempt + 1));
                                    } catch (PluginError.RetryError retryError) {
                                        LogUtil2.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + e.toString());
                                        // Reports the last load error, not the RetryError.
                                        this.failTask(currentTask, e);
                                        return currentTask;
                                    }
                                }
                            }

                            // Reached only when the loop stops because the task was canceled
                            // between attempts.
                            this.cancelTask(currentTask);
                            return currentTask;
                        } else {
                            // State 1 with no usable path counts as a failure.
                            currentTask.setState(-1);
                            this.finishTask(currentTask);
                            return currentTask;
                        }
                    } else {
                        this.finishTask(currentTask);
                        return currentTask;
                    }
                }
            }
        }
    }
}
