/*
 * Wraps one SharedPreferences file as a process-wide singleton whose keys join a namespace and a
 * key name with a separator. init must be called with a Context before any read or write, because
 * prefs stays null until then. Writes through putValue and putValues are refused unless the
 * current thread's name starts with THREAD_PREFIX. clearKeys does its removal on the single-thread
 * EXECUTOR without that check.
 */
package to.jp.df.download;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltedex.ads.naga.core.TaskExecutor;
import com.daltedex.lamech.common.log.TLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class PrefsStore {

    private static final String PREFS_NAME = StringDecoder.decode("");
    private static final String THREAD_PREFIX = StringDecoder.decode("");
    /**
     * There is one worker thread, so tasks queued here run one at a time in submission order.
     */
    static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new TaskExecutor.NamedThreadFactory(StringDecoder.decode("")));
    /**
     * These are key names that clearKeys combines with a namespace. They are not final, so
     * assigning one changes which entry clearKeys removes.
     */
    static String KEY_NAME = StringDecoder.decode("");
    static String KEY_VALUE = StringDecoder.decode("");
    static String KEY_UPDATE_TIME = StringDecoder.decode("");
    static String KEY_STATE = StringDecoder.decode("");
    static String KEY_COUNT = StringDecoder.decode("");
    static String KEY_SOURCE = StringDecoder.decode("");
    static String KEY_EXPIRE = StringDecoder.decode("");
    static String KEY_FLAG = StringDecoder.decode("");
    static String KEY_SESSION = StringDecoder.decode("");
    static String KEY_ENDPOINT = StringDecoder.decode("");
    static String KEY_RETRY = StringDecoder.decode("");
    static String KEY_LEVEL = StringDecoder.decode("");
    static String KEY_BUCKET = StringDecoder.decode("");
    static String KEY_LABEL = StringDecoder.decode("");
    static String KEY_HOST = StringDecoder.decode("");
    static String KEY_EXTRA = StringDecoder.decode("");
    private static PrefsStore instance;
    private SharedPreferences prefs;

    /**
     * Uses double-checked creation: the lock is taken only while instance is still null, and the
     * second test inside it stops two racing threads from each creating one.
     */
    static PrefsStore getInstance() {
        if (instance == null) {
            synchronized (PrefsStore.class) {
                if (instance == null) {
                    instance = new PrefsStore();
                }
            }
        }
        return instance;
    }

    private PrefsStore() {

    }

    void init(Context context) {
        if (prefs == null) {
            // Mode 0 is Context.MODE_PRIVATE. Later calls keep the first SharedPreferences, so the
            // Context from the first call is the one used.
            prefs = context.getSharedPreferences(PREFS_NAME, 0);
        }
    }

    private String buildKey(String namespace, String key) {
        // Example: namespace "a" and key "b" give "a", then the separator, then "b", so the same
        // pair always maps to the same stored key.
        return namespace + StringDecoder.decode("") + key;
    }

    long getLong(String namespace, String key) {
        String realKey = buildKey(namespace, key);
        // A missing key reads as 0, and a key stored with another type makes SharedPreferences
        // throw ClassCastException.
        return prefs.getLong(realKey, 0);
    }

    int getInt(String namespace, String key) {
        String realKey = buildKey(namespace, key);
        return prefs.getInt(realKey, 0);
    }

    String getString(String namespace, String key) {
        String realKey = buildKey(namespace, key);
        return prefs.getString(realKey, null);
    }

    boolean putValue(String namespace, String key, Object value) {
        final String threadName = Thread.currentThread().getName();
        // The write is refused, logged and reported as false when the caller runs on a thread
        // whose name is null or lacks the prefix.
        if (threadName == null || !threadName.startsWith(THREAD_PREFIX)) {
            TLog.log(StringDecoder.decode(""), StringDecoder.decode("") + threadName);
            return false;
        }

        String realKey = buildKey(namespace, key);

        // Only Integer, Boolean, Float, Long and String are stored. Any other type, including a
        // null value, writes nothing and returns false. commit writes synchronously and returns
        // whether it succeeded.
        if (value instanceof Integer) {
            Integer integer = (Integer) value;
            return prefs.edit().putInt(realKey, integer).commit();
        } else if (value instanceof Boolean) {
            Boolean bool = (Boolean) value;
            return prefs.edit().putBoolean(realKey, bool).commit();
        } else if (value instanceof Float) {
            Float fl = (Float) value;
            return prefs.edit().putFloat(realKey, fl).commit();
        } else if (value instanceof Long) {
            Long lo = (Long) value;
            return prefs.edit().putLong(realKey, lo).commit();
        } else if (value instanceof String) {
            String str = (String) value;
            return prefs.edit().putString(realKey, str).commit();
        } else {
            return false;
        }
    }

    boolean putValues(String namespace, String[] keys, Object[] values) {
        final String threadName = Thread.currentThread().getName();
        if (threadName == null || !threadName.startsWith(THREAD_PREFIX)) {
            TLog.log(StringDecoder.decode(""), StringDecoder.decode("") + threadName);
            return false;
        }
        // Null arrays, or arrays of different lengths, are refused before anything is written.
        if (keys == null || values == null) {
            return false;
        }
        if (keys.length != values.length) {
            return false;
        }

        // All pairs go into one editor and one commit, so they are stored together. A value of an
        // unsupported type, or null, is skipped without failing the batch.
        int count = keys.length;
        SharedPreferences.Editor editor = prefs.edit();
        for (int i = 0; i < count; i++) {
            String realKey = buildKey(namespace, keys[i]);
            Object value = values[i];
            if (value instanceof Integer) {
                Integer integer = (Integer) value;
                editor.putInt(realKey, integer);
            } else if (value instanceof Boolean) {
                Boolean bool = (Boolean) value;
                editor.putBoolean(realKey, bool);
            } else if (value instanceof Float) {
                Float fl = (Float) value;
                editor.putFloat(realKey, fl);
            } else if (value instanceof Long) {
                Long lo = (Long) value;
                editor.putLong(realKey, lo);
            } else if (value instanceof String) {
                String str = (String) value;
                editor.putString(realKey, str);
            }
        }
        return editor.commit();

    }

    void clearKeys(final String namespace) {
        // The removal runs later on EXECUTOR, so the entries may still be present when this method
        // returns, and no result is reported.
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                SharedPreferences.Editor editor = prefs.edit();
                editor.remove(buildKey(namespace, KEY_NAME));
                editor.remove(buildKey(namespace, KEY_VALUE));
                editor.remove(buildKey(namespace, KEY_STATE));
                editor.remove(buildKey(namespace, KEY_COUNT));
                editor.remove(buildKey(namespace, KEY_SOURCE));
                editor.remove(buildKey(namespace, KEY_EXTRA));
                editor.commit();
            }
        });
    }
}
