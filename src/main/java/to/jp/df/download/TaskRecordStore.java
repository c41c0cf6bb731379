/*
 * Keeps a map from a Long to a TimestampedTag in memory and mirrors it as a JSON array string in
 * private SharedPreferences, created once per process through getInstance. The constructor loads
 * the saved array. saveRecord writes the whole map back through persist, while removeRecord
 * changes only the in-memory map, which the next persist writes out.
 */
package to.jp.df.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskRecordStore {

    private SharedPreferences prefs;

    /**
     * DownloadGlobals.getContext() must already be set when getInstance is first called, or this
     * throws.
     */
    private TaskRecordStore() {
        this.prefs = DownloadGlobals.getContext().getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
        loadRecords();
    }

    private static volatile TaskRecordStore instance;

    /**
     * Double-checked locking on a volatile field, so concurrent first calls create one instance
     * and see it fully built.
     */
    public static TaskRecordStore getInstance() {
        if (instance == null) {
            synchronized (TaskRecordStore.class) {
                if (instance == null) {
                    instance = new TaskRecordStore();
                }
            }
        }
        return instance;
    }

    private final Map<Long, TimestampedTag> recordMap = new ConcurrentHashMap<>();

    private void loadRecords() {
        String json = prefs.getString(StringDecoder.decode(""), "");
        // A missing or empty value leaves the map empty.
        if (TextUtils.isEmpty(json)) return;
        try {
            JSONArray arr = new JSONArray(json);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                if (obj != null) {
                    TimestampedTag tag = new TimestampedTag();
                    tag.fromJson(obj);
                    // Entries are keyed by getTimestamp(), so of two array elements with the same
                    // value, the later one stays.
                    recordMap.put(tag.getTimestamp(), tag);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates an existing tag in place or adds a new one, then rewrites the whole array; apply()
     * writes to storage asynchronously.
     */
    public void saveRecord(Long timestamp, String tagValue) {
        TimestampedTag tag = recordMap.get(timestamp);
        if (tag == null) {
            tag = new TimestampedTag(timestamp, tagValue);
        } else {
            tag.setTag(tagValue);
        }
        recordMap.put(timestamp, tag);
        persist();
    }

    public void persist() {
        if (recordMap == null) {
            return;
        }
        JSONArray jsonArray = new JSONArray();
        Iterator<Map.Entry<Long, TimestampedTag>> iterator = recordMap.entrySet().iterator();
        try {
            while (iterator.hasNext()) {
                TimestampedTag tag = iterator.next().getValue();
                jsonArray.put(tag.toJson());
            }
            prefs.edit().putString(StringDecoder.decode(""), jsonArray.toString()).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean hasRecord(Long timestamp, String tagValue) {
        TimestampedTag tag = recordMap.get(timestamp);
        // TextUtils.equals treats two nulls as equal, so a null tagValue matches a stored null
        // tag.
        return tag != null && TextUtils.equals(tagValue, tag.getTag());
    }

    public void removeRecord(Long timestamp) {
        if (recordMap == null) {
            return;
        }
        recordMap.remove(timestamp);
    }
}
