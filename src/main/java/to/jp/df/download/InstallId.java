/*
 * Returns a per-install random UUID that is kept in SharedPreferences and held in memory after the
 * first call.
 */
package to.jp.df.download;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

final class InstallId {

    private static final AtomicBoolean loaded = new AtomicBoolean(false);
    private static String installId = "";

    static String get(SharedPreferences sp) {
        // Only the first call reads preferences, creating and storing a UUID if none exists; later
        // calls return the held value and ignore sp, even when it is a different preferences
        // object.
        if (loaded.compareAndSet(false, true)) {
            installId = sp.getString(StringDecoder.decode(""), "");
            if (TextUtils.isEmpty(installId)) {
                installId = UUID.randomUUID().toString();
                sp.edit()
                        .putString(StringDecoder.decode(""), installId)
                        .apply();
            }
        }

        return installId;
    }
}
