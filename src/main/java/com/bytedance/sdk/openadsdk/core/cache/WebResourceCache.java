/*
 * Keeps a disk cache of unzipped web resource bundles, each in a directory named by a hash of an
 * ad's video URL, and serves their files as WebResourceResponse objects. init scans the existing
 * bundle directories on a background executor, loads each one's encrypted metadata into metaCache,
 * then sets ready; until then, isCached and getWebResourceResponse answer false or null. preload
 * downloads a bundle archive, unzips it on the executor, reloads its metadata and reports the
 * outcome and timings through CacheReporter. A file is served only if it resolves inside its
 * bundle directory and its hash matches the value its metadata records for that name.
 */
package com.bytedance.sdk.openadsdk.core.cache;

import android.os.Environment;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.bytedance.sdk.adnet.core.NetResponse;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.CryptoUtil;
import com.bytedance.sdk.openadsdk.core.SdkConfig2;
import com.bytedance.sdk.openadsdk.core.model.AdInfo2;
import com.bytedance.sdk.openadsdk.net.Downloader;
import com.bytedance.sdk.openadsdk.utils.FileUtils;
import com.bytedance.sdk.openadsdk.utils.HashUtils;
import com.bytedance.sdk.openadsdk.utils.LogUtils2;
import com.bytedance.sdk.openadsdk.utils.MimeUtils;
import com.bytedance.sdk.openadsdk.utils.ZipUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

/**
 * Singleton whose mutable state sits in synchronized or atomic wrappers, because the executor
 * threads and download callbacks use it alongside callers.
 */
public class WebResourceCache {


    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private volatile static WebResourceCache instance;
    /**
     * Two-thread pool shared by the init scan and the unzip step of every preload.
     */
    private Executor executor;
    /**
     * Resolved lazily by getRootDir and then reused; it stays null if resolution threw.
     */
    private String rootDirPath;
    /**
     * Timing record per ad, created when preload starts and removed when the download answers or
     * the bundle turns out to be cached already.
     */
    private Map<AdInfo2, CacheTiming> timings;
    /**
     * Parsed metadata keyed by bundle directory name, that is, the URL hash; each object maps a
     * resource's relative file name to its expected hash.
     */
    private Map<String, JSONObject> metaCache;
    /**
     * Set when the init scan finishes, whether or not it found anything.
     */
    private AtomicBoolean ready;
    /**
     * Video URLs whose download is in flight, so a repeat preload for the same URL returns at
     * once.
     */
    private Set<String> downloading;

    private WebResourceCache() {
        executor = Executors.newFixedThreadPool(2);
        timings = Collections.synchronizedMap(new HashMap<AdInfo2, CacheTiming>());
        metaCache = Collections.synchronizedMap(new HashMap<String, JSONObject>());
        ready = new AtomicBoolean(false);
        downloading = Collections.synchronizedSet(new HashSet<String>());
    }

    /**
     * The outer check avoids locking once the instance exists, and the inner check stops two
     * racing threads from each creating one.
     */
    public static WebResourceCache getInstance() {
        if (instance == null) {
            synchronized (WebResourceCache.class) {
                if (instance == null) {
                    instance = new WebResourceCache();
                }
            }
        }
        return instance;
    }

    /**
     * True only when init has finished, metadata for the URL hash is loaded, and the bundle
     * directory still holds its entry file; any exception gives false.
     */
    public boolean isCached(AdInfo2 ad) {
        if (!ready.get()) {
            return false;
        }
        if (ad == null || ad.getVideoInfo() == null || ad.getVideoInfo().getVideoUrl() == null) {
            return false;
        }
        try {
            String key = HashUtils.hash(ad.getVideoInfo().getVideoUrl());
            JSONObject meta = metaCache.get(key);
            if (meta == null) {
                return false;
            }
            // Metadata alone is not enough, since the bundle directory may have been removed from
            // disk after the scan.
            return hasEntryFile(new File(getCacheDir2(), key));
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * A second call made before ready is set queues another scan, which only re-reads the same
     * metadata into the map.
     */
    public void init() {
        if (!ready.get()) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        String rootDir = getCacheDir2();
                        if (!TextUtils.isEmpty(rootDir)) {
                            File rootFile = new File(rootDir);
                            if (rootFile.exists() && rootFile.isDirectory()) {
                                // Each child of the cache directory is one bundle named by its
                                // hash; a child whose metadata cannot be read is skipped and the
                                // scan goes on.
                                File[] caches = rootFile.listFiles();
                                if (caches != null) {
                                    for (File cache : caches) {
                                        try {
                                            File metaFile = new File(cache, StringDecoder.decode(""));
                                            readMeta(metaFile, true);
                                        } catch (Throwable ignored) {
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Throwable ignored) {
                    }
                    // Reached even when the scan threw, so a broken cache directory still lets
                    // lookups run; they simply miss.
                    ready.set(true);
                }
            });
        }
    }

    /**
     * Reads the file, decrypts its text with the SDK secret key and parses it as JSON. A missing,
     * unreadable, empty or undecryptable file, or any exception, gives null. When cache is true
     * and the object is not empty, it is stored under the parent directory's name, the same key
     * that lookups use.
     */
    private JSONObject readMeta(File metaFile, boolean cache) {
        try {
            if (metaFile != null && metaFile.exists() && metaFile.isFile() && metaFile.canRead()) {
                byte[] bs = FileUtils.readBytes(metaFile);
                if (bs != null && bs.length > 0) {
                    String s = CryptoUtil.decrypt(new String(bs), SdkConfig2.getSecretKey());
                    if (!TextUtils.isEmpty(s)) {
                        JSONObject meta = new JSONObject(s);
                        if (cache && meta.length() > 0) {
                            metaCache.put(metaFile.getParentFile().getName(), meta);
                        }
                        return meta;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Maps a requested url to a file inside the bundle for videoUrl. The bundle directory is
     * hash(videoUrl), and the file name is url with the index URL's base path removed. Any failed
     * check returns null: not ready, a blank argument, an unknown MIME type, a missing bundle, an
     * empty name, a path outside the bundle, or a hash mismatch. Exceptions are logged and also
     * give null.
     */
    public WebResourceResponse getWebResourceResponse(String videoUrl, String indexUrl, String url) {
        try {
            if (!ready.get()) {
                return null;
            }
            if (TextUtils.isEmpty(videoUrl) || TextUtils.isEmpty(indexUrl) || TextUtils.isEmpty(url)) {
                return null;
            }
            try {
                // When the url has the checked prefix and marker, only the part before the first
                // split match is kept, and one trailing character is dropped if it matches; any
                // failure leaves url as it was.
                if (url.startsWith(StringDecoder.decode("")) && url.contains(StringDecoder.decode(""))) {
                    String[] parts = url.split(StringDecoder.decode(""));
                    url = parts[0];
                    if (url.endsWith(StringDecoder.decode(""))) {
                        url = url.substring(0, url.length() - 1);
                    }
                }
            } catch (Throwable ignored) {
            }
            // The MIME type comes from the url; an unrecognised type means the resource is not
            // served from the cache.
            String mime = MimeUtils.getMimeType(AppContext.getContext(), url);
            if (TextUtils.isEmpty(mime)) {
                return null;
            }
            String key = HashUtils.hash(videoUrl);
            if (TextUtils.isEmpty(key)) {
                return null;
            }
            File cache = new File(getCacheDir2(), key);
            if (!hasEntryFile(cache)) {
                return null;
            }
            String path = stripSuffix(indexUrl);
            if (TextUtils.isEmpty(path)) {
                return null;
            }
            String name = url.replace(path, "");
            if (TextUtils.isEmpty(name)) {
                return null;
            }
            File res = new File(cache, name);
            // Comparing canonical paths rejects names such as "../other" that would resolve
            // outside the bundle directory.
            if (!isInsideDir(cache, res)) {
                return null;
            }
            if (!verifyFile(key, name, res)) {
                return null;
            }
            // The file is opened only after every check has passed.
            return new WebResourceResponse(mime, StringDecoder.decode(""), new FileInputStream(res));
        } catch (Throwable e) {
            LogUtils2.info(StringDecoder.decode(""), StringDecoder.decode(""), e);
        }
        return null;
    }


    /**
     * Derives the base path of the index URL. When splitting yields exactly two pieces and the
     * first ends with the checked marker, path becomes that first piece. Every occurrence of the
     * last marker is then removed. Empty input gives null.
     */
    private String stripSuffix(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String[] parts = path.split(StringDecoder.decode(""));
        if (parts != null && parts.length == 2) {
            if (parts[0] != null && parts[0].endsWith(StringDecoder.decode(""))) {
                path = path.substring(0, parts.length - 1);
            }
            if (parts[0] != null && parts[0].endsWith(StringDecoder.decode(""))) {
                path = parts[0];
            }
        }
        return path.replace(StringDecoder.decode(""), "");
    }

    /**
     * Appending the separator keeps a sibling such as "abc2" from passing as inside "abc";
     * canonical paths resolve ".." segments first.
     */
    private boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * False if the file is missing or no metadata is loaded for the bundle. Otherwise it compares,
     * ignoring case, the metadata value stored under the file's relative name with the hash of the
     * file's content.
     */
    private boolean verifyFile(String key, String name, File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        JSONObject meta = metaCache.get(key);
        if (meta == null) {
            return false;
        }
        String s = meta.optString(name);
        if (s == null) {
            return false;
        }
        return s.equalsIgnoreCase(HashUtils.hash(file));
    }

    // 预先缓存
    public void preload(final AdInfo2 ad) {
        // Error -701 covers an ad with no video URL; ad may be null here and is passed on as it
        // is.
        if (ad == null || ad.getVideoInfo() == null || TextUtils.isEmpty(ad.getVideoInfo().getVideoUrl())) {
            CacheReporter.reportError(AppContext.getContext(), ad, -701, null);
            return;
        }
        final String url = ad.getVideoInfo().getVideoUrl();
        // A duplicate request while this URL downloads returns without reporting anything.
        if (downloading.contains(url)) {
            return;
        }
        // Timing starts before the cache check, so the recorded download duration includes the
        // whole wait for the response.
        timings.put(ad, new CacheTiming().setStartTime(System.currentTimeMillis()));
        CacheReporter.reportStart(AppContext.getContext(), ad);
        final String key = HashUtils.hash(url);
        final File cache = new File(getCacheDir2(), key);
        // A bundle with its entry file counts as already cached: -702 is reported, its timestamp
        // is refreshed and nothing is downloaded. A directory without the entry file is treated as
        // a leftover and deleted, so the unzip starts from a clean directory.
        if (hasEntryFile(cache)) {
            CacheReporter.reportError(AppContext.getContext(), ad, -702, null);
            touchFile(cache);
            timings.remove(ad);
            return;
        } else {
            try {
                FileUtils.delete(cache);
            } catch (Throwable ignored) {
            }
        }
        // Added just before the request; both onResponse and onErrorResponse remove it again.
        downloading.add(url);
        Downloader.getInstance(AppContext.getContext()).download(url, new com.bytedance.sdk.adnet.request.FileRequest.Listener() {
            @Override
            public File getTempFile(String url) {
                // The archive is downloaded into the root directory, outside the cache directory
                // that init scans, under the key plus a suffix.
                return new File(getRootDir(), key + StringDecoder.decode(""));
            }

            @Override
            public File getCachedFile(String url) {
                return null;
            }

            @Override
            public void onProgress(long totalLength, long downloadedLength) {

            }

            @Override
            public void onResponse(final NetResponse<File> response) {
                downloading.remove(url);
                final CacheTiming timing = timings.remove(ad);
                if (timing != null) {
                    timing.setEndTime(System.currentTimeMillis());
                }
                // Without a result file the code is -700, unless the response carries a non-zero
                // error code, which is narrowed to int.
                if (response == null || response.result == null) {
                    int errorType = -700;
                    if (response != null && response.errorCode != 0) {
                        errorType = Long.valueOf(response.errorCode).intValue();
                    }
                    CacheReporter.reportError(AppContext.getContext(), ad, errorType, null);
                    return;
                }
                // Unzipping runs on this class's executor rather than on the thread that delivered
                // the download callback.
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (timing != null) {
                                timing.setUnzipStartTime(System.currentTimeMillis());
                            }
                            // The archive is unpacked into the cache directory as a whole; later
                            // steps look for the bundle at cacheDir/key, so they find it only if
                            // the archive lays its files out under that name.
                            ZipUtils.unzip(response.result.getAbsolutePath(), getCacheDir2());
                            if (timing != null) {
                                timing.setUnzipEndTime(System.currentTimeMillis());
                            }
                            long downloadDuration = 0;
                            long unzipDuration = 0;
                            if (timing != null) {
                                downloadDuration = timing.getDownloadDuration();
                                unzipDuration = timing.getUnzipDuration();
                            }
                            // Success is reported before the metadata is read; a metadata failure
                            // is swallowed and does not change the report.
                            CacheReporter.reportSuccess(AppContext.getContext(), ad, downloadDuration, unzipDuration);
                            markUsed(cache);
                            try {
                                File meta = new File(cache, StringDecoder.decode(""));
                                readMeta(meta, true);
                            } catch (Throwable ignored) {
                            }
                        } catch (Throwable e) {
                            LogUtils2.info(StringDecoder.decode(""), StringDecoder.decode(""), e);
                            // Error -704 covers any failure during the unzip or success handling,
                            // and carries the exception's message.
                            CacheReporter.reportError(AppContext.getContext(), ad, -704, e.getMessage());
                        }
                        try {
                            // The downloaded archive is deleted whether or not the unzip
                            // succeeded.
                            response.result.delete();
                        } catch (Throwable ignored) {
                        }
                    }
                });
            }

            @Override
            public void onDownloaded(String url, File file) {

            }

            @Override
            public void onErrorResponse(NetResponse<File> response) {
                // The error code is chosen in order: the response's non-zero errorCode, then a
                // non-zero HTTP status from the wrapped error, else -700. Example: errorCode 0
                // with status 404 gives 404.
                downloading.remove(url);
                timings.remove(ad);
                int errorType = -700;
                String errorMsg = null;
                if (response != null) {
                        if (response.errorCode != 0) {
                            errorType = Long.valueOf(response.errorCode).intValue();
                        } else if (response.error != null
                                && response.error.networkResponse != null
                                && response.error.networkResponse.statusCode != 0) {
                            errorType = response.error.networkResponse.statusCode;
                        }
                    if (response.error != null) {
                        errorMsg = response.error.getMessage();
                    }
                }
                CacheReporter.reportError(AppContext.getContext(), ad, errorType, errorMsg);
            }
        });
    }

    /**
     * Refreshes the directory's timestamp, then registers it with the SDK cache manager; a
     * registration failure is ignored.
     */
    private void markUsed(File dir) {
        touchFile(dir);
        try {
            AdSdkManager.get().getCacheManager().add(dir);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Sets the last-modified time to now. If setLastModified reports failure and the timestamp is
     * still older than now, a warning is logged; exceptions are swallowed.
     */
    private void touchFile(File file) {
        try {
            if (file.exists()){
                long now = System.currentTimeMillis();
                if (!file.setLastModified(now)) {
                    file.renameTo(file);
                    if (file.lastModified() < now) {
                        LogUtils2.warn(StringDecoder.decode(""),
                                StringDecoder.decode("") + new Date(file.lastModified()) + StringDecoder.decode("") + file.getAbsolutePath());
                    }
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * True only for a non-empty directory that directly contains the entry file; this is the test
     * every path uses to decide whether a bundle is complete.
     */
    private boolean hasEntryFile(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return false;
        }
        String[] files = dir.list();
        if (files == null || files.length <= 0) {
            return false;
        }
        List<String> l = Arrays.asList(files);
        return l.contains(StringDecoder.decode(""));
    }

    /**
     * Subdirectory of the root directory, created if absent; every call checks for it again.
     */
    private String getCacheDir2() {
        File file = new File(getRootDir(), StringDecoder.decode(""));
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * Picks the app's internal cache directory when the external cache directory is null, or when
     * external storage is removable and its state differs from the compared value; otherwise it
     * picks the external cache. The result is kept, and after an exception it stays null, so the
     * next call retries.
     */
    private String getRootDir() {
        if (TextUtils.isEmpty(rootDirPath)) {
            try {
                File rootDir;
                if (!StringDecoder.decode("").equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable()
                        || AppContext.getContext().getExternalCacheDir() == null) {
                    rootDir = AppContext.getContext().getCacheDir();
                } else {
                    rootDir = AppContext.getContext().getExternalCacheDir();
                }
                rootDir = new File(rootDir, StringDecoder.decode(""));
                if (!rootDir.exists()) {
                    rootDir.mkdirs();
                }
                rootDirPath = rootDir.getAbsolutePath();
            } catch (Throwable t) {
                LogUtils2.error(StringDecoder.decode(""), StringDecoder.decode("") + t);
            }

        }
        return rootDirPath;
    }

    /**
     * Millisecond timestamps for one preload; each duration is a plain difference, so a field
     * never set counts as 0. Example: start 1000 and end 1800 give a download duration of 800.
     */
    static class CacheTiming {

        long startTime;
        long endTime;
        long unzipStartTime;
        long unzipEndTime;

        private CacheTiming() {
        }

        public long getDownloadDuration() {
            return endTime - startTime;
        }

        public long getUnzipDuration() {
            return unzipEndTime - unzipStartTime;
        }

        public CacheTiming setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public CacheTiming setEndTime(long endTime) {
            this.endTime = endTime;
            return this;
        }

        public CacheTiming setUnzipStartTime(long unzipStartTime) {
            this.unzipStartTime = unzipStartTime;
            return this;
        }

        public CacheTiming setUnzipEndTime(long unzipEndTime) {
            this.unzipEndTime = unzipEndTime;
            return this;
        }
    }

}
