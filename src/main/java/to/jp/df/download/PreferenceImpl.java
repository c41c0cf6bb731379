/*
 * Stores strings and ints for KeyValueStore in a private SharedPreferences file whose name is
 * decoded once. Writes use apply(), so memory is updated at once and the disk write happens in the
 * background. Reads return the given default when the key is absent.
 */
package to.jp.df.download;

import android.content.Context;
import android.content.SharedPreferences;

class PreferenceImpl implements KeyValueStore {

    private static final String PREF_NAME = StringDecoder.decode("");

    private final SharedPreferences prefs;

    PreferenceImpl(Context context) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public void putString4(String key, String value) {
        // prefs is final and set in the constructor. This check turns writes into a silent no-op
        // if it were ever null, and the getters below then return the default.
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor = editor.putString(key, value);
            editor.apply();
        }
    }

    @Override
    public void putInt4(String key, int value) {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor = editor.putInt(key, value);
            editor.apply();
        }
    }

    @Override
    public String getString(String key, String defValue) {
        if (prefs != null) {
            return prefs.getString(key, defValue);
        } else {
            return defValue;
        }
    }

    @Override
    public int getInt(String key, int defValue) {
        if (prefs != null) {
            return prefs.getInt(key, defValue);
        } else {
            return defValue;
        }
    }
}
