package to.jp.df.download;

import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

class StoredIdInfo extends LocalCache {
    private final ConfigManager2 config;

    StoredIdInfo(final ConfigManager2 config) {
        super(true, false, false);
        this.config = config;
    }

    @Override
    protected boolean processResponse(final JSONObject jsonObject) throws JSONException {
        final SharedPreferences configPrefs = this.config.getConfigPrefs();
        final String string = configPrefs.getString(StringDecoder.decode(""), null);
        final String string2 = configPrefs.getString(StringDecoder.decode(""), null);
        final String string3 = configPrefs.getString(StringDecoder.decode(""), null);
        JsonHelper.putValue(jsonObject, StringDecoder.decode(""), string);
        JsonHelper.putValue(jsonObject, StringDecoder.decode(""), string2);
        JsonHelper.putValue(jsonObject, StringDecoder.decode(""), string3);
        final String timeKey = StringDecoder.decode("");
        long storedTime = 0L;
        final long long1 = configPrefs.getLong(timeKey, 0L);
        if ((JsonHelper.isValid(string) && JsonHelper.isValid(string2)) || long1 == 0L) {
            storedTime = long1;
        }
        else {
            configPrefs.edit().putLong(StringDecoder.decode(""), 0L).apply();
        }
        jsonObject.put(StringDecoder.decode(""), storedTime);
        return true;
    }
}
