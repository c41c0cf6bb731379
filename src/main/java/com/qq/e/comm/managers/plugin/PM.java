/*
 * Manages a plugin dex that is loaded at runtime. On construction it takes an inter-process file
 * lock, installs a plugin (a verified local one, or else one copied from the app's assets), builds
 * a DexClassLoader over it and reports the result through LoadCallback. getFactory resolves
 * factory classes through that loader, and any failure there may trigger a rollback that wipes the
 * installed plugin and reinstalls the asset one on a shared executor. update downloads a new
 * plugin, and its ReloadHandler callback loads it only when no loader exists yet. Only the lock
 * holder promotes pending downloads, copies the asset plugin or starts a download.
 */
package com.qq.e.comm.managers.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.constants.Sig;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.setting.SM;
import com.qq.e.comm.pi.POFactory;
import com.qq.e.comm.util.FileUtil;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.SharedPreferencedUtil;
import com.qq.e.comm.util.StringUtil;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import to.jp.df.download.StringDecoder;

public class PM {
    /**
     * Maps each requested factory interface to the class name that is looked up inside the plugin.
     * Only POFactory has an entry, so getFactory fails for any other class.
     */
    private static final Map<Class<?>, String> factoryNames;

    static {
        factoryNames = new HashMap<Class<?>, String>() {
            {
                put(POFactory.class, StringDecoder.decode(""));
            }
        };
    }

    private final Context appContext;
    private Listeners.LoadCallback loadCallback;
    private File pluginFile;
    private String localSig;
    /**
     * Volatile because the rollback runnable and the downloader callback read and write it off the
     * constructing thread.
     */
    private volatile int pluginVersion;
    /**
     * True only in the process that won the file lock; tryLoadLocal, tryLoadAsset and update all
     * check it before touching shared plugin files.
     */
    private boolean lockAcquired;
    private volatile DexClassLoader pluginLoader;
    /**
     * Both the lock and its file stay referenced for the object's lifetime so the lock is not
     * released early.
     */
    private FileLock fileLock;
    private RandomAccessFile lockFile;
    /**
     * Runs downloads one at a time, so overlapping update calls queue up.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private Listeners.ReloadHandler listener = new Listeners.ReloadHandler() {

        @Override
        public final void reload() {
            try {
                // A download that finishes while a loader already exists stays pending until a
                // later PM runs tryLoadLocal again while holding the lock.
                if (pluginLoader == null && tryLoadLocal()) {
                    loadDex();
                }
            } catch (Exception e) {
                GDTLogger.report(StringDecoder.decode(""), e);
                notifyLoadFail();
            }
        }

        @Override
        public final void notifyFail() {
            notifyLoadFail();
        }
    };
    /**
     * Keeps a second rollback from being queued while one is still running; the runnable resets it
     * at its end.
     */
    private volatile boolean rollingBack = false;

    public PM(Context ctx, Listeners.LoadCallback callback) {
        this.appContext = ctx.getApplicationContext();
        this.loadCallback = callback;

        // The lock must come first, because loadPlugin's helpers read lockAcquired to decide
        // whether they may write plugin files.
        lockAcquired = acquireLock();
        if (loadPlugin()) {
            loadDex();
        }
    }

    /**
     * Promotes a pending download if allowed, then accepts the installed plugin only if its MD5
     * verifies against its signature and its version is at least 1061. On success it fills
     * localSig, pluginVersion and pluginFile for loadDex.
     */
    private boolean tryLoadLocal() {
        if (lockAcquired) {
            PluginArchive asset = new PluginArchive(PluginPaths.getPendingPluginFile(appContext),
                    PluginPaths.getPendingPluginInfoFile(appContext));
            // If the move fails, the installed plugin checked below is left unchanged and may
            // still be used.
            if (asset.isValid()) {
                boolean success = asset.moveTo(PluginPaths.getPluginFile(appContext),
                        PluginPaths.getPluginInfoFile(appContext));
                GDTLogger.d(StringDecoder.decode("") + success);
            }
        }
        PluginArchive pluginArchive = new PluginArchive(PluginPaths.getPluginFile(appContext),
                PluginPaths.getPluginInfoFile(appContext));
        if (pluginArchive.isValid()) {
            // 1061 is the version tryLoadAsset assigns to the bundled plugin, so a downloaded
            // plugin older than the bundled one is refused and loadPlugin falls back to the asset.
            if (pluginArchive.getVersion() < 1061) {
                GDTLogger.d(StringDecoder.decode("")
                        + pluginVersion + StringDecoder.decode(""));
                return false;
            }
            localSig = pluginArchive.getSig();
            pluginVersion = pluginArchive.getVersion();
            this.pluginFile = PluginPaths.getPluginFile(appContext);
            return true;
        }
        return false;
    }

    private void notifyLoadFail() {
        if (null != loadCallback) {
            loadCallback.onLoadFail();
        }
    }

    /**
     * Prefers the installed plugin and copies the asset plugin only when that fails. Any throwable
     * counts as false, so the constructor then skips loadDex.
     */
    private boolean loadPlugin() {
        try {
            GDTLogger.d(StringDecoder.decode("") + System.currentTimeMillis());
            return tryLoadLocal() || tryLoadAsset();
        } catch (Throwable t) {
            GDTLogger.report(StringDecoder.decode(""), t);
            return false;
        } finally {
            GDTLogger.d(StringDecoder.decode("") + System.currentTimeMillis());
        }
    }

    private void loadDex() {
        GDTLogger.d(StringDecoder.decode("")
                + (pluginFile == null ? StringDecoder.decode("") : pluginFile.getAbsolutePath())
        );
        // With no signature or file there is nothing to load, and neither callback fires on this
        // path.
        if (localSig == null || pluginFile == null) {
            pluginLoader = null;
        } else {
            try {
                // The plugin's classes are optimized into the opt directory and delegate to this
                // class's own loader as parent.
                pluginLoader = new DexClassLoader(pluginFile.getAbsolutePath(),
                        PluginPaths.getOptDir(appContext).getAbsolutePath(),
                        null, getClass().getClassLoader());

                notifyLoadSuccess();
            } catch (Throwable t) {
                GDTLogger.e(StringDecoder.decode(""), t);
                notifyLoadFail();
            }

        }
    }

    /**
     * Returns true only if a non-blocking tryLock succeeded. Any exception is swallowed and yields
     * false, which puts this process in read-only mode.
     */
    private boolean acquireLock() {
        boolean lockAcquired = false;
        try {
            File lockFile = PluginPaths.getLockFile(appContext);
            if (!lockFile.exists()) {
                lockFile.createNewFile();
                StringUtil.writeTo(StringDecoder.decode(""), lockFile);
            }
            if (lockFile.exists()) {
                this.lockFile = new RandomAccessFile(lockFile, StringDecoder.decode(""));
                // tryLock returns null when another process already holds the lock, so only one
                // process at a time gets write rights.
                if ((fileLock = this.lockFile.getChannel().tryLock()) != null) {
                    this.lockFile.writeByte(37);
                    lockAcquired = true;
                }
            }
        } catch (Throwable ignored) {
        }
        return lockAcquired;
    }

    /**
     * Needs the lock because it overwrites the installed plugin files; it marks the result with
     * the asset signature and fixed version 1061.
     */
    private boolean tryLoadAsset() {
        if (!lockAcquired) {
            return false;
        } else if (PluginArchive.copyAssetPlugin(appContext, PluginPaths.getPluginFile(appContext),
                PluginPaths.getPluginInfoFile(appContext))) {
            localSig = Sig.ASSET_PLUGIN_SIG;
            pluginFile = PluginPaths.getPluginFile(appContext);
            pluginVersion = 1061;
            return true;
        } else {
            GDTLogger.e(StringDecoder.decode(""));
            return false;
        }
    }

    private void notifyLoadSuccess() {
        if (null != loadCallback) {
            loadCallback.onLoadSuccess();
        }
    }

    /**
     * Runs only when the setting read here equals 1 and the current plugin is a real download
     * (version above 0 and not the asset's 1061). Rolling back the asset plugin itself would be
     * pointless.
     */
    public void autoRollbackPlugin(final String reason) {
        SM settingManager = GDTADManager.getInstance().getSM();
        if (settingManager == null
                || settingManager.getInteger(StringDecoder.decode(""), 0) != 1
                || pluginVersion <= 0
                || pluginVersion == 1061) {
            return;
        }

        if (!rollingBack) {
            rollingBack = true;
            final PM manager = this;
            // The runnable reads localSig and pluginVersion when it runs, not when it is queued.
            GDTADManager.INIT_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    GDTLogger.d(StringDecoder.decode("")
                            + reason + StringDecoder.decode("")
                            + pluginVersion + StringDecoder.decode("")
                    );
                    // 保存最新的 sig、原因 和 version，并清除插件和 opt 文件夹
                    SharedPreferencedUtil.putString(StringDecoder.decode(""), localSig);
                    SharedPreferencedUtil.putString(StringDecoder.decode(""), reason);
                    SharedPreferencedUtil.putInt(StringDecoder.decode(""), pluginVersion);
                    // Deleting both directories removes the downloaded dex and its optimized
                    // output, so a later tryLoadLocal cannot pick the rolled-back plugin again.
                    FileUtil.deleteDir(PluginPaths.getPluginDir(appContext));
                    FileUtil.deleteDir(PluginPaths.getOptDir(appContext));
                    // 加载 assets 里面的插件
                    if (tryLoadAsset()) {
                        loadDex();
                    }

                    rollingBack = false;
                }
            });
        }
    }

    /**
     * Loads the mapped factory class through the chosen loader and calls a no-argument method on
     * it with the class as receiver, casting the result to the requested type. Every failure
     * triggers autoRollbackPlugin and ends in a PluginLoadException.
     */
    public <T> T getFactory(Class<T> clazz) throws PluginLoadException {
        GDTLogger.d(StringDecoder.decode("") + clazz);

        ClassLoader loader;
        // With no asset signature configured, factories resolve from this class's own loader
        // rather than from a plugin.
        if (Sig.ASSET_PLUGIN_SIG == null) {
            loader = getClass().getClassLoader();
        } else {
            loader = pluginLoader;
        }
        GDTLogger.d(StringDecoder.decode("")
                        + (getClass().getClassLoader() == loader));
        if (loader == null) {
            PluginLoadException exception = new PluginLoadException(StringDecoder.decode("") + clazz);
            autoRollbackPlugin(exception.toString());
            throw exception;
        }
        try {
            String factoryName = factoryNames.get(clazz);
            if (StringUtil.isEmpty(factoryName)) {
                // Thrown inside the try, so the catch below wraps it again and also attempts a
                // rollback.
                throw new PluginLoadException(StringDecoder.decode("") + clazz.getName());
            }
            Class<?> factoryClass = loader.loadClass(factoryName);
            T factory = clazz.cast(factoryClass.getDeclaredMethod(StringDecoder.decode("")).invoke(factoryClass));
            GDTLogger.d(StringDecoder.decode("") + factory);
            return factory;
        } catch (Throwable e) {
            autoRollbackPlugin(e.toString());
            throw new PluginLoadException(StringDecoder.decode("") + clazz.getName(), e);
        }

    }

    public String getLocalSig() {
        return localSig;
    }

    public POFactory getPOFactory() throws PluginLoadException {
        return getFactory(POFactory.class);
    }

    public int getPluginVersion() {
        return pluginVersion;
    }

    public void update(String url, String sig) {
        if (!lockAcquired || TextUtils.isEmpty(url)
                || url.equals(SharedPreferencedUtil.getString(StringDecoder.decode(""), null))) {
            return;
        }

        PluginDownloader pluginDownloader = new PluginDownloader(appContext, executor);
        pluginDownloader.setCallback(listener);
        pluginDownloader.download(url, sig);
    }

    public interface Listeners {
        interface ReloadHandler {
            void reload();

            void notifyFail();
        }

        interface LoadCallback {
            void onLoadSuccess();

            void onLoadFail();
        }
    }
}
