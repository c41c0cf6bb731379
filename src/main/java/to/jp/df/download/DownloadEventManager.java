package to.jp.df.download;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps what app downloads wait on: the ad whose download waits for a permission, the packages that wait to be
 * installed, and finished downloads queued for an install reminder.
 */
public class DownloadEventManager {
    private static final DownloadEventManager INSTANCE = new DownloadEventManager();
    private final PendingAd pendingAd = new PendingAd();
    private final Map<String, Long> pendingIds = new ConcurrentHashMap<>();

    public static DownloadEventManager getInstance() {
        return INSTANCE;
    }

    public PendingAd getPendingAd() {
        return pendingAd;
    }

    public void putPendingId(String key, long id) {
        if (key != null) {
            pendingIds.put(key, id);
        }
    }

    public void removePendingId(String key) {
        if (key != null) {
            pendingIds.remove(key);
        }
    }

    /** Queues a finished download for an install reminder. */
    public void enqueueEvent(long adId, long groupId, long extra, String key, String title, String logExtra, String path) {
        ResumeManager.getInstance().enqueue(new DownloadEvent(adId, groupId, extra, key, title, logExtra, path));
    }

    /** The ad of a download that waits for a permission answer. */
    public static class PendingAd {
        public String key;
        public AdEvent2 adModel;
        public ConfigProvider2 trackConfig;

        public void bind(String key, AdEvent2 adModel, ConfigProvider2 trackConfig) {
            this.key = key;
            this.adModel = adModel;
            this.trackConfig = trackConfig;
        }

        public void clear() {
            key = null;
            adModel = null;
            trackConfig = null;
        }
    }

    /** An event setting stored as JSON. */
    public static class EventConfig {
        private final JSONObject json;

        private EventConfig(JSONObject json) {
            this.json = json;
        }

        public static EventConfig fromJson(JSONObject json) {
            return new EventConfig(json);
        }
    }
}
