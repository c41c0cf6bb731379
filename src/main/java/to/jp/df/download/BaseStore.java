/*
 * Puts one generic get and put over the per-type read and write methods that subclasses supply,
 * and picks the typed method from the runtime class of the value or default. Instances come from
 * the nested Companion, which asks StoreRegistry for a store by prefix. The empty-argument form
 * asks for the default store. init starts MMKV with the application context.
 */
package to.jp.df.download;

import android.content.Context;
import android.os.Parcelable;

import com.tencent.mmkv.MMKV;

public abstract class BaseStore implements KeyValueReader, KeyValueWriter {
    private static final String TAG = StringDecoder.decode("");
    public static final Companion Companion = new Companion(null);
    private final String prefix = StringDecoder.decode("");

    protected String getPrefix() {
        return this.prefix;
    }

    public static BaseStore createDefault() {
        return Companion.createDefault();
    }

    public static BaseStore create(String prefix) {
        return Companion.create(prefix);
    }

    public static void init(Context context) {
        Companion.init(context);
    }

    @SuppressWarnings("unchecked")
    public final <T> T get(String key, T defaultValue) {
        Object value;
        if (defaultValue instanceof Integer) {
            value = getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            value = getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            value = getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            value = getBoolean(key, (Boolean) defaultValue);
        } else {
            value = getString(key, (String) defaultValue);
        }
        // Unchecked cast: if the caller's T differs from the stored kind, the failure appears
        // where the result is used, not here.
        return (T) value;
    }

    /**
     * Parcelable is tested only after the four boxed primitive types. Null and any remaining value
     * go to putString. A non-String value that reaches that cast throws ClassCastException.
     */
    public final <T> void put(String key, T value) {
        if (value instanceof Integer) {
            putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            putLong(key, (Long) value);
        } else if (value instanceof Float) {
            putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            putBoolean(key, (Boolean) value);
        } else if (value instanceof Parcelable) {
            putParcelable(key, (Parcelable) value);
        } else {
            putString(key, (String) value);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public final BaseStore createDefault() {
            return StoreRegistry.instance.getStore(StringDecoder.decode(""));
        }

        public final void init(Context context) {
            Checks.checkParameterIsNotNull(context, StringDecoder.decode(""));
            // The application context, not the one passed in, is handed to MMKV, so the
            // initialization does not depend on the caller's component.
            MMKV.initialize(context.getApplicationContext());
        }

        public final BaseStore create(String prefix) {
            Checks.checkParameterIsNotNull(prefix, StringDecoder.decode(""));
            return StoreRegistry.instance.getStore(prefix);
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
