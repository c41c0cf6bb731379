package to.jp.df.download;

import android.content.SharedPreferences;

public final class PrefDelegates {
    public static /* synthetic */ PrefProperty newLongPref$default(SharedPreferences receiver, String key, long j, int i, Object obj) {
        if ((i & 2) != 0) {
            j = 0;
        }
        return newLongPref(receiver, key, j);
    }

    public static final PrefProperty<Object, Long> newLongPref(SharedPreferences receiver, String key, long defaultValue) {
        Checks.checkParameterIsNotNull(receiver, StringDecoder.decode(""));

        Checks.checkParameterIsNotNull(key, StringDecoder.decode(""));

        return (PrefProperty<Object, Long>) ((PrefProperty) new LongPref(receiver, key, defaultValue));
    }

    public static final PrefProperty<Object, Integer> newIntPref(SharedPreferences receiver, String key, int defaultValue) {
        Checks.checkParameterIsNotNull(receiver, StringDecoder.decode(""));

        Checks.checkParameterIsNotNull(key, StringDecoder.decode(""));

        return (PrefProperty<Object, Integer>) ((PrefProperty) new IntPreference(receiver, key, defaultValue));
    }

    public static /* synthetic */ PrefProperty newStringPref$default(SharedPreferences receiver, String key, String str, boolean z, int i, Object obj) {
        if ((i & 2) != 0) {
            str = "";
        }
        if ((i & 4) != 0) {
            z = false;
        }
        return newStringPref(receiver, key, str, z);
    }

    public static final PrefProperty<Object, String> newStringPref(SharedPreferences receiver, String key, String defaultValue, boolean saveToJsonList) {
        Checks.checkParameterIsNotNull(receiver, StringDecoder.decode(""));

        Checks.checkParameterIsNotNull(key, StringDecoder.decode(""));

        Checks.checkParameterIsNotNull(defaultValue, StringDecoder.decode(""));

        if (saveToJsonList) {
            return (PrefProperty<Object, String>) ((PrefProperty) new StringPreference(receiver, key, defaultValue));
        } else {
            return (PrefProperty<Object, String>) ((PrefProperty) new StringPref(receiver, key, defaultValue));
        }
    }

    public static /* synthetic */ PrefProperty newBooleanPref$default(SharedPreferences receiver, String key, boolean z, int i, Object obj) {
        if ((i & 2) != 0) {
            z = false;
        }
        return newBooleanPref(receiver, key, z);
    }

    public static final PrefProperty<Object, Boolean> newBooleanPref(SharedPreferences receiver, String key, boolean defaultValue) {
        Checks.checkParameterIsNotNull(receiver, StringDecoder.decode(""));

        Checks.checkParameterIsNotNull(key, StringDecoder.decode(""));

        return (PrefProperty<Object, Boolean>) ((PrefProperty) new BooleanPreference(receiver, key, defaultValue));
    }
}
