/*
 * Singleton that loads ad plugins once and sends them a message under a frequency limit. init
 * stores the listener and creates the plugin map and FrequencyLimiter. It starts loading only when
 * the limiter has eligible keys: at once on a new thread when the NagaAds options carry a token,
 * otherwise after a ten-second delay posted to the main thread. postToPlugins messages each loaded
 * plugin that was not shown recently and stores the current time under that plugin's key.
 */
package com.daltedex.ads.naga.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.daltedex.ads.naga.NagaAds;
import com.daltedex.ads.naga.NagaOptions;
import com.daltedex.ads.plg.api.Plugin;

import java.util.HashMap;
import java.util.Map;

import to.jp.df.download.StringDecoder;

/**
 * 广告插件初始化接口及通信功能。
 */
public class PluginManager {

    /**
     * Bound to the main looper, so delayed loads and retries posted here run on the UI thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public static class Holder {
        public static final PluginManager INSTANCE = new PluginManager();
    }

    /**
     * Private constructor: Holder.INSTANCE is the only instance, created when Holder is first
     * used.
     */
    private PluginManager() {}

    public void init(Context context, EventListener config) {
        if (context == null || config == null) {
            return;
        }
        // The plugin map serves as the initialized flag, so once it exists later init calls return
        // even if no plugin was loaded.
        if (plugins != null) {
            return;
        }
        plugins = new HashMap<>();
        this.config = config;
        store = new FrequencyLimiter(context);
        // With no eligible keys, init stops after setting up its state and never starts a load.
        if (store.getEligibleKeys().size() == 0) {
            return;
        }
        LoadTask task = new LoadTask(context, config, new PluginLoadCallback(this));
        NagaOptions options = NagaAds.options;
        if (options != null && !TextUtils.isEmpty(options.getToken())) {
            new Thread(new PluginLoadTask(task.context, task.config, task.listener)).start();
        } else {
            // 10 * 1000 ms is ten seconds; LoadTask.run only spawns a thread, so the main thread
            // does no loading work.
            mainHandler.postDelayed(task, 10 * 1000);
        }
    }

    public static class LoadTask implements Runnable {
        public Context context;
        public EventListener config;
        public PluginListener listener;

        public LoadTask(Context context, EventListener config, PluginListener listener) {
            this.context = context;
            this.config = config;
            this.listener = listener;
        }

        @Override
        public void run() {
            new Thread(new PluginLoadTask(context, config, listener)).start();
        }
    }

    /**
     * Acts only after init has created the map and stored the listener; removing pending loadTask
     * posts first keeps at most one of them queued.
     */
    public void retryLoad() {
        if (plugins != null && config != null) {
            mainHandler.removeCallbacks(loadTask);
            mainHandler.postDelayed(loadTask, 0);
        }
    }

    /**
     * post消息给所有插件
     */
    public static void postToPlugins(PluginManager manager) {
        Map<String, Plugin> plugins = manager.plugins;
        if (plugins != null) {
            for (Map.Entry<String, Plugin> el : plugins.entrySet()) {
                String id = el.getKey();
                Plugin plugin = el.getValue();
                // A plugin is skipped when the limiter reports it as shown recently; after a send,
                // its timestamp is saved with apply, which writes to storage asynchronously.
                if (plugin != null && manager.store != null && !manager.store.wasShownRecently(id)) {
                    plugin.postMessage(StringDecoder.decode(""));
                    FrequencyLimiter store = manager.store;
                    String timeKey = store.key(id);
                    store.prefs.edit().putLong(timeKey, System.currentTimeMillis()).apply();
                }
            }
        }
    }

    public EventListener config;
    public Map<String, Plugin> plugins;
    public FrequencyLimiter store;

    /**
     * Built during field setup with a reference to this manager, and posted by retryLoad.
     */
    public Runnable loadTask = new PluginPostTask(this);
}
