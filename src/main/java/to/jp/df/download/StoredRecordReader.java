package to.jp.df.download;

import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * StoredRecordReader reads stored download records for configuration.
 */
public class StoredRecordReader {
    // Reads record from shared preferences
    public static EventRecord4 loadRecord(long id) {
        SharedPreferences prefs = DownloadGlobals.getContext().getSharedPreferences(StringDecoder.decode(""), 0);
        String key = String.valueOf(id);
        EventRecord4 record = null;
        try {
            String json = prefs.getString(key, "");
            if (!TextUtils.isEmpty(json)) {
                JSONObject obj = new JSONObject(json);
                record = EventRecord4.fromJson(obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return record;
    }
}
