package to.jp.df.download;

import android.text.TextUtils;

import java.io.File;

/** File checks of the plugin loader. */
public final class FileUtils3 {
    private FileUtils3() {
    }

    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** Deletes the file or directory tree at the path. */
    public static void deleteByPath(String path) {
        if (!TextUtils.isEmpty(path)) {
            delete(new File(path));
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
