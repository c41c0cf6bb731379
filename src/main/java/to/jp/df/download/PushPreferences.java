/*
 * A lazily created singleton around a private SharedPreferences file that holds the last sync
 * time. Reads are synchronous and return 0 when nothing is stored; writes are handed to
 * PrefsStore.EXECUTOR and committed there.
 */
package to.jp.df.download;

import android.content.Context;
import android.content.SharedPreferences;

class PushPreferences {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile PushPreferences instance;

    private static final String preferenceName = StringDecoder.decode("");
    private static final String timestampKey = StringDecoder.decode("");

    private SharedPreferences preferences;

    static PushPreferences getInstance() {
        if (instance == null) {
            synchronized (PushPreferences.class) {
                if (instance == null) {
                    instance = new PushPreferences();
                }
            }
        }
        return instance;
    }

    private PushPreferences() {
        preferences =
                PushDispatcher2.getInstance().getContext().getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
    }

    long getLastTime() {
        return preferences.getLong(timestampKey, 0);
    }

    void saveLastTime(final long time) {
        // The write runs off the caller's thread, so a getLastTime right after saveLastTime may
        // still return the previous value.
        PrefsStore.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                preferences.edit().putLong(StringDecoder.decode(""), time).commit();
            }
        });
    }
}
