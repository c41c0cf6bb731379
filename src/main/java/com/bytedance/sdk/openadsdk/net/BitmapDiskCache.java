/*
 * Two-level bitmap cache: the inherited memory cache from BitmapCache is checked first, and JPEG
 * files in a lazily created directory under the network library's cache path back it on disk.
 * getBitmap falls back to the disk file and promotes a decoded hit into memory, while putBitmap
 * fills memory and writes the file once. getLocalPath maps a URL to a hashed key that is memoized
 * per URL.
 */
package com.bytedance.sdk.openadsdk.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bytedance.sdk.adnet.AdNet;
import com.bytedance.sdk.adnet.request.BitmapCache;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.filecache.CacheListener;
import com.bytedance.sdk.openadsdk.filecache.SizeCache;
import com.bytedance.sdk.openadsdk.utils.HashUtils;
import com.bytedance.sdk.openadsdk.utils.LogUtils2;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.WeakHashMap;

import to.jp.df.download.StringDecoder;

/**
 * 自定义硬盘缓存
 *
 */
class BitmapDiskCache extends BitmapCache {
    /**
     * Absolute path shared by all instances; set on first use by getCacheDir.
     */
    private static String cacheDir;
    /**
     * Weak keys let an entry vanish once its URL string is no longer referenced; the hash is then
     * recomputed and gives the same key.
     */
    private WeakHashMap<String, String> urlKeyCache = new WeakHashMap<>();
    private final CacheListener fileRecorder = new SizeCache();


    private BitmapDiskCache() {
    }

    public static BitmapDiskCache newInstance() {
        return new BitmapDiskCache();
    }

    @Override
    public Bitmap getBitmap(String url) {
        Bitmap bitmap = super.getBitmap(url);
        if (bitmap == null) {
            // The url argument is used as the file name inside the cache directory.
            File file = new File(getCacheDir(), url);
            if (file.exists()) {
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(file);
                    FileDescriptor fd = fis.getFD();
                    // A failed decode yields null, and nothing is put in memory.
                    bitmap = BitmapFactory.decodeFileDescriptor(fd, null, null);
                    if (bitmap != null) {
                        super.putBitmap(url, bitmap);
                    }
                } catch (Throwable e) {
                    LogUtils2.error(StringDecoder.fff(""), StringDecoder.fff(""), e);
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        }
        return bitmap;
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        if (bitmap == null) return;
        // Memory is updated even when the disk copy already exists.
        super.putBitmap(url, bitmap);

        File file = new File(getCacheDir(), url);
        // A non-empty regular file counts as already cached, so each name is written to disk once.
        if (file.exists() && file.isFile() && file.length() > 0) return;

        // Compresses into a side file first and renames it only if bytes were written, so the
        // target name does not receive a partly written file.
        File tmpFile = new File(file + StringDecoder.fff(""));
        tmpFile.delete();
        FileOutputStream fos = null;
        try {
            tmpFile.createNewFile();
            fos = new FileOutputStream(tmpFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();

            if (tmpFile.exists() && tmpFile.length() > 0) {
                tmpFile.renameTo(file);
            }
            fileRecorder.onFileCached(file);
        } catch (Throwable e) {
            LogUtils2.error(StringDecoder.fff(""), StringDecoder.fff(""), e);
            // On any failure both files are removed, so no empty or partial file blocks a later
            // write through the check above.
            tmpFile.delete();
            file.delete();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    @Override
    public String getLocalPath(String url, int maxWidth, int maxHeight, ImageView.ScaleType scaleType) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String cacheKey = urlKeyCache.get(url);
        if (!TextUtils.isEmpty(cacheKey)) {
            return cacheKey;
        }
        // maxWidth, maxHeight and scaleType are ignored, so every size requested for one URL maps
        // to the same key.
        cacheKey = HashUtils.hash(url);
        urlKeyCache.put(url, cacheKey);
        return cacheKey;
    }


    private static String getCacheDir() {
        // Computed on the first call and reused afterwards; mkdirs also creates any missing parent
        // directories.
        if (TextUtils.isEmpty(cacheDir)) {
            File dir = new File(AdNet.getCachePath(AppContext.getContext()), StringDecoder.fff(""));
            dir.mkdirs();
            cacheDir = dir.getAbsolutePath();
        }
        return cacheDir;
    }
}
