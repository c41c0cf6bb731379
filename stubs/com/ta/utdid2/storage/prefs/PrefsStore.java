// Stand-in for the UTDID SDK's persistent store (obfuscated in the served utdid jar): string values kept in the
// app's SharedPreferences of the given name, written on commit().
package com.ta.utdid2.storage.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
    private final SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public PrefsStore(Context context, String path, String name, boolean worldReadable, boolean keepInternal) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        edit().putString(key, value);
    }

    public void remove(String key) {
        edit().remove(key);
    }

    public boolean commit() {
        if (editor == null) return true;
        boolean done = editor.commit();
        editor = null;
        return done;
    }

    private SharedPreferences.Editor edit() {
        if (editor == null) editor = prefs.edit();
        return editor;
    }
}
