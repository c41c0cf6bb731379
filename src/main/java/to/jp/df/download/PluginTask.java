/*
 * Holds the mutable state of one plugin load: ids, paths, the chosen version, the loaded plugin,
 * an integer state, the error, the retry budget and a text log. Subclasses supply createPlugin.
 * The environment must be set before initFileEntries, because scanning versions goes through its
 * config task. Each setState appends the new state to the log, which starts with the initial state
 * -1. setState, getState and cancel share one lock, while isCanceled reads the field directly.
 */
package to.jp.df.download;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.sodler.lib.ext.PluginError;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class PluginTask<P extends BasePlugin> {
    /**
     * Sentinel kept until setRetryCount receives a positive value; while it is in place, the first
     * consumeRetry throws.
     */
    protected int retryCount = -2233;
    private String version;
    protected long timestamp;

    protected String pluginName;
    protected PluginInfo pluginInfo;
    protected String pluginId;
    protected String pluginPath;
    protected String message;
    protected String localPath;
    protected P plugin;
    protected int state;
    protected Throwable error;
    protected boolean fromCache;
    protected PluginListener listener;
    protected TaskFactory environment;
    /**
     * Zero-length array used only as the monitor guarding state.
     */
    private final byte[] lock = new byte[0];

    protected StringBuffer log;
    /**
     * Null until initFileEntries runs, and stays null when the plugin id is empty.
     */
    protected List<PluginRecord> fileEntries;

    public void initFileEntries() {
        String pluginId = this.getPluginId();
        // Scans only once; an empty list from an earlier scan is kept and never rescanned.
        if (!TextUtils.isEmpty(pluginId) && this.fileEntries == null) {
            this.fileEntries = this.scanFileEntries(pluginId);
        }

    }

    @Nullable
    public PluginInfo getPluginInfo() {
        return pluginInfo;
    }

    public String getLog() {
        return log.toString();
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    @Nullable
    public P getPlugin() {
        return plugin;
    }

    public String getPluginName() {
        return pluginName;
    }

    @Nullable
    public Throwable getError() {
        return error;
    }

    public PluginTask() {
        state = -1;
        // The log begins with the initial state, so its first entry is -1.
        log = new StringBuffer(String.valueOf(state));
    }

    /**
     * Builds one enabled record for each entry under the plugin's directory for which storage
     * reports a plugin file, then sorts them in PluginRecord's natural order. Returns an empty
     * list when the directory does not exist.
     */
    protected List<PluginRecord> scanFileEntries(@NonNull String entryName) {
        ArrayList<PluginRecord> records = new ArrayList<>();
        String pluginDir = this.environment.createConfigTask().getPluginDir(entryName);
        File dir = new File(pluginDir);
        if (!dir.exists()) {
            Log.d(StringDecoder.decode(""), StringDecoder.decode("") + dir.getAbsolutePath());
            return records;
        } else {
            String[] versions = dir.list();

            for (String version : versions) {
                if (this.environment.createConfigTask().hasPluginFile(entryName, version)) {
                    PluginRecord record = new PluginRecord();
                    record.name = entryName;
                    record.enabled = true;
                    record.version = version;
                    records.add(record);
                }
            }

            Collections.sort(records);
            return records;
        }
    }

    public abstract BasePlugin createPlugin(String path);

    /**
     * Decrements before checking, so with retryCount 2 the calls leave 1, then 0, and the third
     * call throws.
     */
    public void consumeRetry() throws PluginError.RetryError {
        --this.retryCount;
        if (this.retryCount < 0) {
            throw new PluginError.RetryError();
        }
    }

    public boolean isResumable() {
        return false;
    }

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return null;
    }

    public TaskFactory getEnvironment() {
        return environment;
    }

    /**
     * Skips null or empty messages; otherwise a fixed prefix is appended before msg.
     */
    public PluginTask appendLog(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            log.append(StringDecoder.decode("")).append(msg);
        }
        return this;
    }

    /**
     * Non-positive values are ignored, which keeps the previous budget.
     */
    public void setRetryCount(int retryCount) {
        if (retryCount > 0) {
            this.retryCount = retryCount;
        }
    }

    /**
     * Only the assignment is locked; the log append happens after the lock is released, and
     * StringBuffer synchronizes its own appends.
     */
    public PluginTask setState(int state) {
        synchronized (lock) {
            this.state = state;
        }
        return this.appendLog(String.valueOf(state));
    }

    /**
     * Stores the error and logs its localized message; appendLog skips a null message.
     */
    public PluginTask setError(@NonNull Throwable currentError) {
        error = currentError;
        return appendLog(currentError.getLocalizedMessage());
    }

    /**
     * Only marks the task with state -3; the exception itself is not stored.
     */
    public void handleUpdateError(PluginError.UpdateError e) {
        setState(-3);
    }

    public PluginTask setEnvironment(TaskFactory environment) {
        this.environment = environment;
        return this;
    }

    @Deprecated
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Deprecated
    public void setUpdateError(PluginError.UpdateError updatePluginError) {
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setPlugin(P plugin) {
        this.plugin = plugin;
    }

    public void setListener(PluginListener listener) {
        this.listener = listener;
    }

    public void setPluginInfo(PluginInfo pluginInfo) {
        this.pluginInfo = pluginInfo;
    }

    /**
     * setState takes the same lock again, which does not block because Java monitors are
     * reentrant.
     */
    public void cancel() {
        synchronized (lock) {
            setState(-7);
        }
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    @Nullable
    public String getMessage() {
        return message;
    }

    @Nullable
    public String getPluginId() {
        return pluginId;
    }

    @Nullable
    public PluginListener getListener() {
        return listener;
    }

    public int getState() {
        synchronized (lock) {
            return state;
        }
    }

    public void setPluginPath(String frameworkPath) {
        this.pluginPath = frameworkPath;
    }

    @Nullable
    public List<PluginRecord> getFileEntries() {
        return fileEntries;
    }

    /**
     * Prefers the plugin path and falls back to the local path when the plugin path is null or
     * empty.
     */
    @Nullable
    public String getPath() {
        if (!TextUtils.isEmpty(pluginPath)) {
            return pluginPath;
        }
        return localPath;
    }

    public void setMessage(String message) {
        this.message = message;
    }


    /**
     * Reads state without the lock, unlike getState.
     */
    public boolean isCanceled() {
        return state == -7;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    @Override
    public String toString() {
        // Appends a closing quote and brace after the id.
        return StringDecoder.decode("") + pluginId + "\'}";
    }
}
