/*
 * Reads a JSON object string stored under one key in private SharedPreferences and builds an
 * ordered map from its keys to EventConfig values.
 */
package to.jp.df.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

class SharedPrefsMapReader {
    Map<String, DownloadEventManager.EventConfig> loadPrefsMap(String name, String key) {
        // A LinkedHashMap keeps the keys in the order the JSON iterator gives them.
        Map<String, DownloadEventManager.EventConfig> result = new LinkedHashMap<>();
        try {
            SharedPreferences sp = DownloadGlobals.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
            // A missing or empty value returns an empty map. Any parse error is printed and also
            // gives whatever was added before it failed.
            String json = sp.getString(key, "");
            if (!TextUtils.isEmpty(json)) {
                JSONObject obj = new JSONObject(json);
                Iterator<String> keys = obj.keys();
                while (keys.hasNext()) {
                    String k = keys.next();
                    JSONObject v = obj.optJSONObject(k);
                    // Entries whose value is not a JSON object are skipped.
                    if (v != null) {
                        result.put(k, DownloadEventManager.EventConfig.fromJson(v));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
