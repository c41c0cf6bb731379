/*
 * Keeps a local copy of the files listed in a template configuration and reports whether that copy
 * is complete. A lazily created singleton loads the saved configuration on a background thread,
 * checks every listed file against its expected hash, then asks for a sync. A sync compares the
 * configuration from settings with the saved one, downloads new or changed entries, deletes
 * dropped ones, saves the new configuration and re-checks the files. The flags below are shared by
 * executor threads and decide when a sync may start and whether another is still owed.
 */
package com.bytedance.sdk.openadsdk.core.widget.webview.cache;

import android.os.Environment;

import com.bytedance.sdk.adnet.core.NetResponse;
import com.bytedance.sdk.adnet.request.FileDownloadRequest;
import com.bytedance.sdk.adnet.request.ResponseListener;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.model.AdTemplate2;
import com.bytedance.sdk.openadsdk.net.Downloader;
import com.bytedance.sdk.openadsdk.utils.HashUtils;
import com.bytedance.sdk.openadsdk.utils.LogUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import to.jp.df.download.StringDecoder;

class ResourceCache {

    /**
     * volatile so that the double-checked creation in getInstance publishes a fully built object
     * to other threads.
     */
    private static volatile ResourceCache instance;
    /**
     * Resolved lazily by getCacheDir3 and reused after that. It stays null while resolution keeps
     * failing.
     */
    private static File cacheDir;

    /**
     * Starts true and is cleared only after the saved configuration has loaded. performSync drops
     * every request made while it is true.
     */
    private AtomicBoolean initDone = new AtomicBoolean(true);
    private AtomicBoolean syncing = new AtomicBoolean(false);
    /**
     * Set only by verifyCache. It stays false until a valid configuration has every file present
     * with a matching hash.
     */
    private boolean cacheReady = false;
    /**
     * Counts forced requests that arrived while a sync was running. flushPending drains it.
     */
    private AtomicInteger pendingCount = new AtomicInteger(0);
    private AtomicLong lastSyncTime = new AtomicLong();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Creating the instance queues the background load, so the first getInstance call starts the
     * whole load, verify and sync chain.
     */
    private ResourceCache() {
        initialize();
    }

    public static ResourceCache getInstance() {
        if (instance == null) {
            synchronized (ResourceCache.class) {
                if (instance == null) {
                    instance = new ResourceCache();
                }
            }
        }
        return instance;
    }

    private void initialize() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The load must come before verifyCache and requestSync, because both read the
                // stored configuration. Clearing the flag before requestSync lets that request
                // through.
                OfflineConfigStore.loadFromFile();
                initDone.set(false);
                verifyCache();
                requestSync();
            }
        });
    }

    /**
     * Hashes each key into a file name in the cache directory and compares that file's hash with
     * the item value. The first missing, non-regular or mismatching file stops the loop, deletes
     * the stored files and leaves the cache not ready. With no valid configuration the ready flag
     * keeps its previous value.
     */
    private void verifyCache() {
        LogUtils2.debug(StringDecoder.decode(""), StringDecoder.decode(""));

        AdTemplate2 config = OfflineConfigStore.getConfig();
        if (config != null && config.isValid()) {
            boolean complete = true;
            for (AdTemplate2.Item item : config.getItems()) {
                String key = item.getKey();
                String fname = HashUtils.hash(key);
                File f = new File(getCacheDir3(), fname);
                String computed = HashUtils.fileHash(f);
                if (!f.exists() || !f.isFile() || item.getValue() == null || !item.getValue().equals(computed)) {
                    complete = false;
                    LogUtils2.debug(StringDecoder.decode(""),
                            StringDecoder.decode("") + key + StringDecoder.decode("") + f.getAbsolutePath());
                    break;
                }
            }
            if (!complete) {
                OfflineConfigStore.deleteCachedFiles();
            }
            LogUtils2.debug(StringDecoder.decode(""), StringDecoder.decode("") + complete);
            cacheReady = complete;
        } else {
            LogUtils2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }

    public boolean isCacheReady() {
        return cacheReady;
    }

    public AdTemplate2 getConfig() {
        return OfflineConfigStore.getConfig();
    }

    public void requestSync() {
        performSync(false);
    }

    /**
     * bypassDebounce only matters when a sync is already running. A forced request is then counted
     * so that one more sync can follow, while an ordinary request is dropped. The work runs on the
     * executor, so this returns at once.
     */
    public void performSync(final boolean bypassDebounce) {
        if (initDone.get()) {
            LogUtils2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (syncing.get()) {
                        if (bypassDebounce) {
                            pendingCount.getAndIncrement();
                        }
                        LogUtils2.debug(StringDecoder.decode(""),
                                StringDecoder.decode("") + bypassDebounce);
                        return;
                    }

                    // Set before any network or file work so that other requests see a sync in
                    // progress. Each early return below clears it again.
                    syncing.set(true);
                    AdTemplate2 newConfig = AppContext.getSettings().getTemplateConfig();
                    AdTemplate2 oldConfig = OfflineConfigStore.getConfig();

                    if (newConfig == null || !newConfig.isValid()) {
                        syncing.set(false);
                        LogUtils2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                        return;
                    }

                    // When the template URL is not newer nothing changes. The time is still
                    // recorded, so flushPending's interval counts from this check.
                    if (!OfflineConfigStore.isNewerVersion(newConfig.getTemplateUrl())) {
                        syncing.set(false);
                        lastSyncTime.set(System.currentTimeMillis());
                        LogUtils2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                        return;
                    }

                    List<AdTemplate2.Item> toDownload = new ArrayList<>();
                    List<AdTemplate2.Item> toRemove = new ArrayList<>();

                    // With no old items, every new item is downloaded. An empty new list deletes
                    // all old items. Otherwise, new items absent from the old list are fetched,
                    // and shared items are fetched again only when the stored value for that key
                    // differs. Old items absent from the new list are deleted.
                    if (oldConfig != null && !oldConfig.getItems().isEmpty()) {
                        if (newConfig.getItems().isEmpty()) {
                            toRemove.addAll(oldConfig.getItems());
                            LogUtils2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                        } else {
                            for (AdTemplate2.Item item : newConfig.getItems()) {
                                if (!oldConfig.getItems().contains(item)) {
                                    toDownload.add(item);
                                } else {
                                    AdTemplate2.Item match = OfflineConfigStore.findItem(item.getKey());
                                    if (match == null || item.getValue() == null || item.getValue().equals(match.getValue())) {
                                        // nothing to fetch
                                    } else {
                                        toDownload.add(item);
                                    }
                                }
                            }
                            for (AdTemplate2.Item item : oldConfig.getItems()) {
                                if (!newConfig.getItems().contains(item)) {
                                    toRemove.add(item);
                                }
                            }
                            LogUtils2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                        }
                    } else {
                        toDownload.addAll(newConfig.getItems());
                        LogUtils2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                    }

                    for (AdTemplate2.Item item : toDownload) {
                        String key = item.getKey();
                        String fname = HashUtils.hash(key);
                        File bundle = new File(getCacheDir3(), fname);
                        // Each entry owns its hashed file plus a companion path with a decoded
                        // suffix. Both are deleted first, so the download starts from nothing.
                        File pending = new File(bundle + StringDecoder.decode(""));

                        if (bundle.exists()) {
                            try { bundle.delete(); } catch (Throwable ignored) {}
                        }
                        if (pending.exists()) {
                            try { pending.delete(); } catch (Throwable ignored) {}
                        }

                        // listener.get() blocks this executor thread until the queued request
                        // completes, so entries download one at a time in list order.
                        ResponseListener<File> listener = ResponseListener.create();
                        new FileDownloadRequest(bundle.getAbsolutePath(), key, listener)
                                .build(Downloader.getInstance(AppContext.getContext()).getRequestQueue());

                        NetResponse<File> response = null;
                        try {
                            response = listener.get();
                        } catch (Throwable ignored) {}

                        if (response == null || !response.isSuccess()) {
                            syncing.set(false);
                            deleteCacheFiles(toDownload);
                            LogUtils2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                            return;
                        }
                    }

                    for (AdTemplate2.Item item : toRemove) {
                        String fname = HashUtils.hash(item.getKey());
                        File bundle = new File(getCacheDir3(), fname);
                        File pending = new File(bundle + StringDecoder.decode(""));

                        if (bundle.exists()) {
                            try { bundle.delete(); } catch (Throwable ignored) {}
                        }
                        if (pending.exists()) {
                            try { pending.delete(); } catch (Throwable ignored) {}
                        }
                    }

                    // The new configuration is saved only after its files are in place.
                    // verifyCache then re-hashes those files to set the ready flag.
                    OfflineConfigStore.setConfig(newConfig);
                    OfflineConfigStore.saveToFile();
                    LogUtils2.debug(StringDecoder.decode(""),
                            StringDecoder.decode("") + newConfig.getTemplateUrl());

                    verifyCache();
                    syncing.set(false);
                    lastSyncTime.set(System.currentTimeMillis());
                    flushPending();
                } catch (Throwable t) {
                    LogUtils2.warn(StringDecoder.decode(""), StringDecoder.decode(""), t);
                }
            }
        });
    }

    /**
     * getAndSet(0) collapses any number of queued forced requests into at most one follow-up. That
     * follow-up goes through requestSync, so it is not counted again.
     */
    private void flushPending() {
        if (pendingCount.getAndSet(0) > 0) {
            // honour the minimum sync interval before re-requesting
            long elapsed = System.currentTimeMillis() - lastSyncTime.get();
            // 10 * 60 * 1000 is 600,000 ms. If less time than that has passed since lastSyncTime,
            // the queued requests are dropped.
            if (elapsed > 10 * 60 * 1000L) {
                requestSync();
            }
        }
    }

    private void deleteCacheFiles(List<AdTemplate2.Item> items) {
        if (items == null || items.isEmpty()) return;
        for (AdTemplate2.Item item : items) {
            String fname = HashUtils.hash(item.getKey());
            File bundle = new File(getCacheDir3(), fname);
            File pending = new File(bundle + StringDecoder.decode(""));
            if (bundle.exists()) {
                try { bundle.delete(); } catch (Throwable ignored) {}
            }
            if (pending.exists()) {
                try { pending.delete(); } catch (Throwable ignored) {}
            }
        }
    }

    /**
     * The internal cache is used when the storage state differs from the decoded constant and
     * external storage is removable. Otherwise the external cache is used, falling back to
     * internal when it is null. Two nested subdirectories are created under it. A failure is
     * logged and null is returned, and the next call tries again.
     */
    public static File getCacheDir3() {
        if (cacheDir == null) {
            try {
                File dir;
                if (!StringDecoder.decode("").equals(Environment.getExternalStorageState())
                        && Environment.isExternalStorageRemovable()) {
                    dir = AppContext.getContext().getCacheDir();
                } else {
                    dir = AppContext.getContext().getExternalCacheDir() == null
                            ? AppContext.getContext().getCacheDir()
                            : AppContext.getContext().getExternalCacheDir();
                }
                File intermediate = new File(dir, StringDecoder.decode(""));
                File sub = new File(intermediate, StringDecoder.decode(""));
                sub.mkdirs();
                cacheDir = sub;
            } catch (Throwable t) {
                LogUtils2.error(StringDecoder.decode(""), StringDecoder.decode(""), t);
            }
        }
        return cacheDir;
    }
}
