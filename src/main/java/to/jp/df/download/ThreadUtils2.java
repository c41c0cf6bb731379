package to.jp.df.download;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.Map;

/** Small helpers of the device-id code: background threads, lenient number parsing, map filling. */
final class ThreadUtils2 {
    private ThreadUtils2() {
    }

    static void runInBackground(Runnable task) {
        new Thread(task).start();
    }

    static void runNamedInBackground(String name, Runnable task) {
        Thread thread = new Thread(task);
        if (!TextUtils.isEmpty(name)) {
            thread.setName(name);
        }
        thread.start();
    }

    static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return false;
        }
    }

    static int parseIntOr(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static long parseLongOr(String text, long fallback) {
        try {
            return Long.parseLong(text);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static <K, V> void putIfNotNull(Map<K, V> map, K key, V value) {
        if (map != null && key != null && value != null) {
            map.put(key, value);
        }
    }
}
