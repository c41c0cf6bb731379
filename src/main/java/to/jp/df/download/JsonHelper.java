package to.jp.df.download;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** Header helpers of the AppLog loaders: put a value when it has one; whether an id is usable. */
final class JsonHelper {
    private JsonHelper() {
    }

    static void putValue(JSONObject json, String key, Object value) throws JSONException {
        if (value == null || (value instanceof CharSequence && TextUtils.isEmpty((CharSequence) value))) {
            return;
        }
        json.put(key, value);
    }

    static boolean isValid(String id) {
        return AppInfoProvider5.isValidContent(id);
    }
}
