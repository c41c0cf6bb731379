package to.jp.df.download;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltedex.business.bbase;
import com.daltedex.business.config.SettingId;

/**
 * The framework's own settings (activation token, launch times, counters), kept in one SharedPreferences file.
 * getInstance() without a context uses the application's.
 */
public final class PreferenceStore {
    private static final String PREFS_NAME = "framework_settings";
    private static volatile PreferenceStore instance;
    private final SharedPreferences prefs;

    private PreferenceStore(Context context) {
        this.prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static PreferenceStore getInstance(Context context) {
        if (instance == null) {
            synchronized (PreferenceStore.class) {
                if (instance == null) {
                    instance = new PreferenceStore(context);
                }
            }
        }
        return instance;
    }

    public static PreferenceStore getInstance() {
        return getInstance(bbase.ffc());
    }

    public String getStringSetting(SettingId id) {
        return prefs.getString(id.name(), null);
    }

    public void setSetting(SettingId id, String value) {
        if (value == null) {
            prefs.edit().remove(id.name()).apply();
        } else {
            prefs.edit().putString(id.name(), value).apply();
        }
    }

    public int getIntSetting(SettingId id) {
        return prefs.getInt(id.name(), 0);
    }

    public void setIntSetting(SettingId id, int value) {
        prefs.edit().putInt(id.name(), value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putBoolean2(String key, boolean value) {
        putBoolean(key, value);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public int getInt4(String key, int defaultValue) {
        return getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putInt3(String key, int value) {
        putInt(key, value);
    }

    public long getLong(String key, long defaultValue) {
        try {
            return prefs.getLong(key, defaultValue);
        } catch (ClassCastException e) { // a value of another kind under the same (hidden) key
            return defaultValue;
        }
    }

    public long getLong4(String key, long defaultValue) {
        return getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void putLong4(String key, long value) {
        putLong(key, value);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
