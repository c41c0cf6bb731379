/*
 * Supplies one process-wide CacheProxy over a DiskCache. It is created lazily on the first
 * getCache call, using double-checked locking on the volatile instance field. Creation picks a
 * cache directory through a chain of fallbacks, then wires a StorageDatabase, file-name hasher,
 * entry codec and a size-based PositiveDelay into the DiskCache. Only the first caller's Context
 * is used; contexts passed to later calls are ignored.
 */
package com.daltedex.ads.naga.core;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import to.jp.df.download.StringDecoder;

public class CacheFactory {

    /**
     * Being volatile, a thread that sees a non-null value outside the lock also sees the fully
     * built proxy.
     */
    public static volatile CacheProxy instance;

    public static CacheProxy getCache(final Context context) {
        if (instance == null) {
            synchronized (CacheFactory.class) {
                if (instance == null) {
                    StorageDatabase database = new StorageDatabase(context);

                    String packageName = "";
                    try {
                        // A NullPointerException from the storage query is swallowed, and the
                        // empty-string initial value is kept.
                        packageName = Environment.getExternalStorageState();
                    } catch (NullPointerException e) {
                    }

                    File appCacheDir = null;
                    // An external directory is tried only when the reported storage state equals
                    // the decoded constant; the path nests the package name, so each app gets its
                    // own folder.
                    if (StringDecoder.decode("").equals(packageName)) {
                        //noinspection deprecation
                        File externalDir = Environment.getExternalStorageDirectory();
                        File dataDir = new File(new File(externalDir, StringDecoder.decode("")), StringDecoder.decode(""));
                        String packName = context.getPackageName();
                        File appExternalDir = new File(dataDir, packName);
                        appCacheDir = new File(appExternalDir, StringDecoder.decode(""));
                        if (!appCacheDir.exists()) {
                            // If the folder can't be created, the null sends the code on to the
                            // internal cache directory.
                            if (!appCacheDir.mkdirs()) {
                                appCacheDir = null;
                            }
                        }
                    }
                    if (appCacheDir == null) {
                        appCacheDir = context.getCacheDir();
                    }
                    // Last resort when getCacheDir returns null: a path string built around the
                    // package name.
                    if (appCacheDir == null) {
                        String cacheDirPath = StringDecoder.decode("") + context.getPackageName() + StringDecoder.decode("");
                        new StringBuilder().append(StringDecoder.decode("")).append(cacheDirPath).append(StringDecoder.decode("")).toString();
                        appCacheDir = new File(cacheDirPath);
                    }
                    File cacheDir = new File(appCacheDir, StringDecoder.decode(""));
                    // 512 MB
                    new PositiveDelay(536870912L);
                    FileNameHasher generator = new FileNameHasher();
                    EntryCodec encoder = new EntryCodec();
                    // 100 MB
                    PositiveDelay deleteStrategy = new PositiveDelay(104857600L);
                    DiskCache manager = new DiskCache(
                            cacheDir,
                            generator,
                            deleteStrategy,
                            database,
                            encoder);
                    instance = new CacheProxy(manager, null);
                }
            }
        }
        return instance;
    }

}
