package to.jp.df.download;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltedex.business.bbase;

/**
 * Long values of the usage and time-sync code (counts, profile values, timestamps, plain longs and per-rule values),
 * each under the key its caller names, in one SharedPreferences file.
 */
public final class PrefsStore2 {
    private static final String PREFS_NAME = "usage_values";
    private static volatile PrefsStore2 instance;
    private final SharedPreferences prefs;

    private PrefsStore2(Context context) {
        this.prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static PrefsStore2 getInstance() {
        if (instance == null) {
            synchronized (PrefsStore2.class) {
                if (instance == null) {
                    instance = new PrefsStore2(bbase.ffc());
                }
            }
        }
        return instance;
    }

    private long load(String key) {
        return prefs.getLong(key, 0L);
    }

    private void save(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public long loadCount(String key) {
        return load(key);
    }

    public void saveCount(String key, long value) {
        save(key, value);
    }

    public long loadProfileLong(String key) {
        return load(key);
    }

    public void saveProfileLong(String key, long value) {
        save(key, value);
    }

    public long loadTimestamp(String key) {
        return load(key);
    }

    public long loadLong(String key) {
        return load(key);
    }

    public void saveLong(String key, long value) {
        save(key, value);
    }

    public long loadValue(String key) {
        return load(key);
    }

    public void saveValue(String key, long value) {
        save(key, value);
    }
}
