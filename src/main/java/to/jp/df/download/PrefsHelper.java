/*
 * Stores and reads one int under a fixed key in a private SharedPreferences file.
 */
package to.jp.df.download;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    private static final String PREF_NAME = StringDecoder.decode("");
    private static final String KEY_VALUE = StringDecoder.decode("");

    public static void saveValue(Context c, int value) {
        // commit writes synchronously and blocks until the write finishes; its boolean result is
        // dropped.
        getPrefs(c).edit().putInt(KEY_VALUE, value).commit();
    }

    /**
     * Returns d when no value has been saved yet.
     */
    public static int getValue(Context c, int d) {
        return getPrefs(c).getInt(KEY_VALUE, d);
    }

    private static SharedPreferences getPrefs(Context c) {
        return c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
