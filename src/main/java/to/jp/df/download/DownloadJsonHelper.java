package to.jp.df.download;

import android.text.TextUtils;

import com.ss.android.socialbase.downloader.info.c;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DownloadJsonHelper handles JSON parsing and building for download-related data.
 */
public class DownloadJsonHelper {
    // Helper for writing record JSON
    public static String buildRecordJson(String key, long id, int status, String path,
                                         boolean active, JSONObject details, String log, JSONObject durations) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(""), key);
            json.put(StringDecoder.decode(""), id);
            json.put(StringDecoder.decode(""), status);
            json.put(StringDecoder.decode(""), path);
            json.put(StringDecoder.decode(""), active);
            if (details != null) {
                json.put(StringDecoder.decode(""), details.toString());
            }
            if (!TextUtils.isEmpty(log)) {
                json.put(StringDecoder.decode(""), log);
            }
            if (durations != null) {
                json.put(StringDecoder.decode(""), durations.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    // Parse download info extra json fields
    public static TaskInfo parseDownloadInfo(c info) {
        String extra = info.fec();
        long duration = 0L, extra2 = 0;
        String id = "";
        boolean active = false;
        try {
            if (!TextUtils.isEmpty(extra)) {
                JSONObject json = new JSONObject(extra);
                duration = CryptoUtils3.optLong(json, StringDecoder.decode(""));
                id = json.optString(StringDecoder.decode(""));
                active = json.optBoolean(StringDecoder.decode(""));
                extra2 = CryptoUtils3.optLong(json, StringDecoder.decode(""));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return new TaskInfo.Builder()
                .setDownloadedBytes(duration)
                .setMd5(id)
                .setSuccess(active)
                .setTotalBytes(extra2)
                .build();
    }
}
