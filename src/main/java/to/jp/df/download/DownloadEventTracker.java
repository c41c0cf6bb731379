package to.jp.df.download;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Follows apps a download opened or is about to install, by package, until the app reports back.
 */
public class DownloadEventTracker {
    private static final DownloadEventTracker INSTANCE = new DownloadEventTracker();
    private final Map<String, ActionInfo> items = new ConcurrentHashMap<>();
    private final Map<String, Long> tracked = new ConcurrentHashMap<>();

    public static DownloadEventTracker getInstance() {
        return INSTANCE;
    }

    public void putItem(String key, ActionInfo info) {
        if (key != null && info != null) {
            items.put(key, info);
        }
    }

    public void addTask(long downloadId, long totalBytes, String title, String label, String key) {
        ActionInfo info = new ActionInfo(null, label, key);
        info.setDownloadId(downloadId);
        info.setTotalBytes(totalBytes);
        info.setTitle(title);
        putItem(key, info);
    }

    public void trackTask(String key, long id) {
        if (key != null) {
            tracked.put(key, id);
        }
    }

    /** The app of the key was installed: it is no longer followed. */
    public void handleItemResult(Context context, String key) {
        if (key != null) {
            items.remove(key);
        }
    }

    public void removeTask(String key) {
        if (key != null) {
            tracked.remove(key);
            items.remove(key);
        }
    }
}
