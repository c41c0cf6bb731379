/*
 * Finds cache directories for the app and reports external storage state. Callers must call
 * setContext first, because getDefaultCacheDir and the methods built on it read the static
 * context. getAppCacheDir and getFileInDir return null unless both storage checks pass; otherwise
 * they create the target directory when it is missing. If reading the storage state throws,
 * isExternalStorageUsable falls back to StorageStateChecker.
 */
package com.bytedance.sdk.openadsdk.cache;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

import to.jp.df.download.StringDecoder;

public class StorageUtils {

    static Context context;

    /**
     * Rejects null at once, so a missing context fails here rather than later inside a
     * cache-directory lookup.
     */
    public static void setContext(Context context) {
        if (context == null) {
            throw new NullPointerException();
        }
        StorageUtils.context = context;
    }
    @Deprecated
    public static File getDefaultCacheDir() {
        return getExternalOrInternalCacheDir(context);
    }
    /**
     * Prefers the external cache directory and falls back to the internal one when the external
     * directory is null.
     */
    public static File getExternalOrInternalCacheDir(Context context) {
        File appCacheDir = context.getExternalCacheDir();
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        return appCacheDir;
    }

    public static File getAppCacheDir() {
        if (isExternalStorageUsable() && isExternalStorageMounted()) {
            // The subdirectory name is decoded, and the directory is created if missing before it
            // is returned.
            File appCacheDir = new File(getDefaultCacheDir(), StringDecoder.decode(""));
            ensureDir(appCacheDir);
            return appCacheDir;
        } else {
            return null;
        }
    }

    /**
     * A null dir means the default cache directory. An empty fileKey, or storage that fails either
     * check, gives null.
     */
    public static File getFileInDir(File dir, String fileKey) {
        if (!isExternalStorageUsable() || !isExternalStorageMounted() || TextUtils.isEmpty(fileKey)) {
            return null;
        }

        File child = new File(dir == null ? getDefaultCacheDir() : dir, fileKey);
        // ensureDir creates the child as a directory, not as a file.
        ensureDir(child);
        return child;
    }

    /**
     * mkdirs also creates missing parents. Its result is ignored, so the directory may still be
     * absent after this call.
     */
    public static void ensureDir(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static boolean isExternalStorageUsable() {
        boolean isUsable = false;
        try {
            String state = Environment.getExternalStorageState();
            // Either of two decoded states counts as usable, which is a looser test than
            // isExternalStorageMounted's single state.
            if (StringDecoder.decode("").equals(state) || StringDecoder.decode("").equals(state)) {
                isUsable = true;
            }
        } catch (Exception e) {
            // Fall back to querying the storage volumes reflectively
            isUsable = StorageStateChecker.getInstance().isVolumeMounted();
        }
        return isUsable;
    }

    public static boolean isExternalStorageMounted() {
        boolean isMounted = false;
        try {
            // Only one decoded state counts, and an exception here means not mounted, with no
            // reflective fallback.
            if (StringDecoder.decode("").equals(Environment.getExternalStorageState())) {
                isMounted = true;
            }
        } catch (Exception e) {
            isMounted = false;
        }
        return isMounted;
    }


}
