/*
 * Saves a list of DownloadEvent objects to SharedPreferences as a single JSON object string, keyed
 * by each event's groupId, and rebuilds the list from that string. Both methods reach the
 * preferences through DownloadGlobals.getContext(), so that context must be available before
 * either is called.
 */
package to.jp.df.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

class CacheStore {

    /**
     * Returns an empty list when nothing is stored or the stored text fails to parse. Entries for
     * which DownloadEvent.fromJson gives null are skipped, and the list follows JSON key order
     * rather than the order used when saving.
     */
    CopyOnWriteArrayList<DownloadEvent> loadEvents(
            String prefName,
            String keyCache) {
        CopyOnWriteArrayList<DownloadEvent> events = new CopyOnWriteArrayList<>();
        try {
            SharedPreferences storage = DownloadGlobals.getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
            String json = storage.getString(keyCache, "");
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonObject = new JSONObject(json);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    DownloadEvent e = DownloadEvent.fromJson(jsonObject.optJSONObject(iterator.next()));
                    if (e != null) {
                        events.add(e);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return events;
    }


    void saveEvents(
            String prefName,
            String keyCache,
            CopyOnWriteArrayList<DownloadEvent> events) {

        // A null or empty list writes nothing, so any previously cached string stays in place.
        if (events == null || events.isEmpty()) {
            return;
        }

        JSONObject json = new JSONObject();
        try {
            for (DownloadEvent e : events) {
                if (e != null) {
                    // Events with the same groupId share one key, so the later event replaces the
                    // earlier; two events with groupId 7 leave only the second.
                    json.put(String.valueOf(e.groupId), e.toJson());
                }
            }
        } catch (Exception ex) {
            // If a put fails, the entries added before it are still written below.
            ex.printStackTrace();
        }

        SharedPreferences storage = DownloadGlobals.getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
        storage.edit().putString(keyCache, json.toString()).apply();
    }
}
