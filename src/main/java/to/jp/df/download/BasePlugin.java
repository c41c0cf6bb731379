package to.jp.df.download;

import android.content.Context;

import com.kwai.sodler.lib.ext.PluginError;

import java.io.File;

/** A plugin apk the plugin loader installs and loads: where it is, its version, and whether it is loaded. */
public abstract class BasePlugin {
    protected final String pluginId;
    protected String apkPath;
    protected String version;
    protected String displayName;
    protected PluginInfo info;
    private boolean loaded;

    protected BasePlugin(String pluginId) {
        this.pluginId = pluginId;
    }

    /** The plugin file's path, which is its id. */
    public String getPluginId() {
        return pluginId;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public BasePlugin setCallback(PluginInfo info) {
        this.info = info;
        return this;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /** Loads the installed plugin file. */
    public void load(Context context, String path) throws PluginError.LoadError {
        if (path == null || !new File(path).exists()) {
            throw new PluginError.LoadError("no plugin file: " + path, 3002);
        }
        onLoad(context, path);
        loaded = true;
    }

    /** What loading means for this kind of plugin. */
    protected abstract void onLoad(Context context, String path) throws PluginError.LoadError;
}
