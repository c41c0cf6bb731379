/*
 * Builds a device identifier string from a DeviceIdProvider: a fixed prefix and a separator,
 * followed by the Android ID or, when that is null or empty, the UUID. It logs the inputs and the
 * result only when the provider enables logging.
 */
package to.jp.df.download;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

public class LogFormatter {
    private static final String TAG = StringDecoder.decode("");

    public static String format(@NonNull DeviceIdProvider provider) {
        // Despite @NonNull, a null provider logs an error and returns null, so callers can get
        // null back.
        if (provider == null) {
            Log.e(TAG, StringDecoder.decode(""));
            return null;
        }
        String primaryId = StringDecoder.decode("");
        String androidId = provider.getAndroidId();
        String uuid = provider.getUuid();
        if (provider.isLogEnabled()) {
            Log.d(TAG, StringDecoder.decode("") + androidId + StringDecoder.decode("") + uuid);
        }
        // For example, an androidId of "abc" gives prefix, separator, "abc"; an empty androidId
        // with uuid "u1" gives prefix, separator, "u1".
        String id = TextUtils.isEmpty(androidId)
                ? (primaryId + StringDecoder.decode("") + uuid)
                : (primaryId + StringDecoder.decode("") + androidId);
        if (provider.isLogEnabled()) {
            Log.d(TAG, StringDecoder.decode("") + id);
        }
        return id;
    }
}
