/*
 * Stores the current TimeFormatter.formatNow() text per key in the default BaseStore. read returns
 * the stored text or null. saveIfChanged records a stamp and returns true the first time for a key
 * and whenever the stored stamp differs from the current one; otherwise it returns false.
 */
package to.jp.df.download;

import android.text.TextUtils;

/**
 * 按日期记录标记的存储辅助类
 */
public final class SharedPrefHelper {

    public static final String KEY_A = StringDecoder.decode("");
    public static final String KEY_B = StringDecoder.decode("");
    public static final String KEY_C = StringDecoder.decode("");
    public static final String KEY_D = StringDecoder.decode("");

    public static final SharedPrefHelper INSTANCE = new SharedPrefHelper();

    private SharedPrefHelper() {
    }

    public final void save(String key) {
        Checks.checkParameterNotNull(key, StringDecoder.decode(""));

        BaseStore store = BaseStore.Companion.createDefault();
        String dateString = TimeFormatter.formatNow();
        store.putString(key, dateString);
    }

    public final String read(String key) {
        Checks.checkParameterNotNull(key, StringDecoder.decode(""));

        BaseStore store = BaseStore.Companion.createDefault();
        return store.getString(key, null);
    }

    public final void remove(String key) {
        Checks.checkParameterNotNull(key, StringDecoder.decode(""));

        BaseStore store = BaseStore.Companion.createDefault();
        store.remove(key);
    }

    public final boolean saveIfChanged(String key) {
        Checks.checkParameterNotNull(key, StringDecoder.decode(""));

        String existingDate = read(key);

        if (existingDate == null) {
            save(key);
            return true;
        }

        String currentDate = TimeFormatter.formatNow();
        // Example: if the stored text equals formatNow(), the method returns false and writes
        // nothing; if it differs, the key is removed, rewritten and true is returned.
        boolean isChanged = !TextUtils.equals(existingDate, currentDate);
        if (isChanged) {
            remove(key);
            save(key);
        }
        return isChanged;
    }
}
