package to.jp.df.download;

import android.content.Context;
import android.content.SharedPreferences;

/** Small cache of device and app values (version, operator) in the push SDK's preferences. */
class ConfigStore {
    private static final String PREFS = "lamech_config_store";
    private static final ConfigStore INSTANCE = new ConfigStore();

    static ConfigStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        Context context = ComponentRegistry.getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    int getInt(String key, int defValue) {
        SharedPreferences prefs = prefs();
        return prefs == null ? defValue : prefs.getInt(key, defValue);
    }

    void putInt(String key, int value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) prefs.edit().putInt(key, value).apply();
    }

    /** The cached value, null when none. */
    String getString(String key) {
        SharedPreferences prefs = prefs();
        return prefs == null ? null : prefs.getString(key, null);
    }

    void putString(String key, String value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) prefs.edit().putString(key, value).apply();
    }
}
