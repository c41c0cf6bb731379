package to.jp.df.download;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Keeps the latest usage records the ad stack sent (the app's own and the internal ones), newest last. */
public class EventReporter3 {
    private static final int MAX_RECORDS = 200;

    /** One record: its key and value (a text, number, flag or map). */
    public static final class Record {
        public final String key;
        public final Object value;

        Record(String key, Object value) {
            this.key = key;
            this.value = value;
        }
    }

    private final List<Record> records = new ArrayList<>();

    private synchronized void add(String key, Object value) {
        records.add(new Record(key, value));
        if (records.size() > MAX_RECORDS) {
            records.remove(0);
        }
    }

    public void reportString(String key, String value) {
        add(key, value);
    }

    public void reportInt(String key, int value) {
        add(key, value);
    }

    public void reportBoolean(String key, boolean value) {
        add(key, value);
    }

    public void reportMap(String key, Map<String, Object> map) {
        add(key, map == null ? null : new HashMap<>(map));
    }

    /** Keeps a copy: the caller may change its map afterwards. */
    public void reportCopy(String key, Map<String, Object> map) {
        reportMap(key, map);
    }

    public synchronized List<Record> getRecords() {
        return new ArrayList<>(records);
    }
}
