/*
 * Static entry points for the WebView resource cache. They start the background singletons, clear
 * cached files, forward page preload and lookup calls to PageSyncer, and serve verified template
 * files as WebResourceResponse streams. loadCachedResponse reads ResourceCache's ready flag and
 * configuration to decide whether a URL can be answered from disk.
 */
package com.bytedance.sdk.openadsdk.core.widget.webview.cache;

import android.webkit.WebResourceResponse;

import com.bytedance.sdk.openadsdk.core.applist.PreloadRequest;
import com.bytedance.sdk.openadsdk.core.model.AdInfo2;
import com.bytedance.sdk.openadsdk.core.model.AdTemplate2;
import com.bytedance.sdk.openadsdk.core.model.CachedResource;
import com.bytedance.sdk.openadsdk.utils.FileUtils;
import com.bytedance.sdk.openadsdk.utils.HashUtils;
import com.bytedance.sdk.openadsdk.utils.LogUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import to.jp.df.download.StringDecoder;

/**
 * Public API for the WebView resource cache subsystem.
 */
public class WebResourceCache {

    /**
     * Shared worker pool that copies cached files into response pipes.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Touching both singletons is enough to start them, since ResourceCache begins its load and
     * first sync in its constructor.
     */
    public static void warmUp() {
        ResourceCache.getInstance();
        PageSyncer.getInstance();
    }

    /**
     * Deletes the stored files, then the parent of the cache directory, which is the outer of the
     * two folders getCacheDir3 creates, so the whole tree goes. Every error is swallowed.
     */
    public static void clearCache() {
        try {
            OfflineConfigStore.deleteCachedFiles();
            File dir = ResourceCache.getCacheDir3();
            if (dir != null && dir.exists()) {
                if (dir.getParentFile() != null) {
                    FileUtils.deleteAll(dir.getParentFile());
                } else {
                    FileUtils.deleteAll(dir);
                }
            }
        } catch (Throwable t) {
            // ignored
        }
    }

    public static void syncCache() {
        PageSyncer.getInstance().updateInterval();
    }

    public static void preloadAd(AdInfo2 ad) {
        PageSyncer.getInstance().saveFromAd(ad);
    }

    public static void preloadRequest(PreloadRequest req) {
        PageSyncer.getInstance().saveEntry(req, "");
    }

    public static String getCacheDir() {
        return PageCache.getDbName();
    }

    public static void preloadUrls(Set<String> urlSet) {
        PageSyncer.getInstance().removeUnlisted(urlSet);
    }

    public static CachedResource getCachedEntry(String url) {
        return PageSyncer.getInstance().getPage(url);
    }

    public static CachedResource getCachedEntryFor(AdInfo2 ad) {
        // Without an ad or its extra data there is no URL to look up, so null is returned.
        if (ad == null || ad.getExtra() == null) {
            return null;
        }
        String url = ad.getExtra().getUrl();
        return PageSyncer.getInstance().getPage(url);
    }

    public static AdTemplate2 getCacheConfig() {
        return ResourceCache.getInstance().getConfig();
    }

    public static boolean isCacheReady() {
        return ResourceCache.getInstance().isCacheReady();
    }

    /**
     * Returns null unless the cache is ready and the first configuration item whose key equals the
     * URL has a file whose hash matches its value. A later item with the same key is never
     * checked.
     */
    public static WebResourceResponse loadCachedResponse(String url, CacheRequest.MimeSource mimeSource) {
        File target = null;
        if (isCacheReady()) {
            Iterator<AdTemplate2.Item> iterator = getCacheConfig().getItems().iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                AdTemplate2.Item item = iterator.next();
                if (item.getKey() != null && item.getKey().equals(url)) {
                    String fname = HashUtils.hash(item.getKey());
                    File f = new File(ResourceCache.getCacheDir3(), fname);
                    String checksum = HashUtils.fileHash(f);
                    if (item.getValue() != null && item.getValue().equals(checksum)) {
                        target = f;
                    }
                    break;
                }
            }
        }

        if (target != null) {
            try {
                // The pipe lets the response be returned at once while a worker writes the file
                // into it. The reader blocks until bytes arrive and sees end of stream once the
                // writer closes.
                final PipedOutputStream encoder = new PipedOutputStream();
                final PipedInputStream reader = new PipedInputStream(encoder);
                final File source = target;

                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        FileInputStream fis = null;
                        try {
                            fis = new FileInputStream(source);
                            // Copies 1024 bytes at a time. A write blocks while the pipe's buffer
                            // is full, until the reader drains it.
                            byte[] chunk = new byte[1024];
                            int n;
                            while ((n = fis.read(chunk)) != -1) {
                                encoder.write(chunk, 0, n);
                            }
                        } catch (Throwable e) {
                            LogUtils2.error(StringDecoder.decode(""), StringDecoder.decode(""), e);
                        } finally {
                            if (fis != null) {
                                try {
                                    fis.close();
                                } catch (IOException ignored) {
                                }
                            }
                            // The writer is closed in finally, even after an error, so the reader
                            // always reaches end of stream and does not wait forever.
                            if (encoder != null) {
                                try {
                                    encoder.close();
                                } catch (IOException ignored) {
                                }
                            }
                        }
                    }
                });

                // The MIME type comes from the caller's source, and the encoding is a decoded
                // constant.
                return new WebResourceResponse(mimeSource.getMimeType(), StringDecoder.decode(""), reader);
            } catch (Throwable t) {
                LogUtils2.error(StringDecoder.decode(""), StringDecoder.decode(""), t);
            }
        }

        return null;
    }
}
