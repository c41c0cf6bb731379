/*
 * Obtains and caches the device OAID in static fields shared with OaidCallback. init opens the
 * preferences file and loads the OAID SDK when supported. requestOaid returns early if a value is
 * already known; otherwise it asks the client asynchronously. getOaid falls back to the persisted
 * value while no value and no error are held.
 */
package to.jp.df.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

public class OaidHelper {
    private static final String PREFS_NAME = StringDecoder.decode("");
    private static final String KEY_OAID = StringDecoder.decode("");

    static String oaid = "";
    static String oaidError = "";
    static SharedPreferences prefs;
    private static Boolean oaidSupported = null;

    /**
     * The result is cached in oaidSupported; API 23 and below report false without touching the
     * cache.
     */
    private static boolean isOaidSupported() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) return false;
        if (oaidSupported != null) return oaidSupported;

        try {
            oaidSupported = !DeviceIdInitializer.getClient().toString().isEmpty();
            return true;
        } catch (Exception e) {
            return false;
        } catch (Error e) {
            // the OAID library is missing or cannot be loaded
            oaidSupported = false;
            return false;
        }
    }

    public static void init(@NonNull Context context) {
        // Must run before getOaid can read persisted values; until then prefs is null and only the
        // in-memory value is returned.
        prefs = context.getSharedPreferences(PREFS_NAME, 0);
        if (isOaidSupported()) {
            OaidSdkLoader.init(context);
        }
    }

    public static void requestOaid(Context context, boolean verbose) {
        // A non-empty in-memory or persisted OAID short-circuits the request.
        if (!TextUtils.isEmpty(getOaid())) {
            if (verbose) {
                Log.w(StringDecoder.decode(""), StringDecoder.decode("") +
                        oaid + StringDecoder.decode(""));
            }
            return;
        }

        if (isOaidSupported()) {
            DeviceIdInitializer.getClient().requestOaid(
                    context, verbose, new OaidCallback(verbose)
            );
        } else {
            if (verbose) Log.w(StringDecoder.decode(""), StringDecoder.decode(""));
            // A non-empty error also stops getOaid from reading the persisted value.
            oaidError = StringDecoder.decode("");
        }
    }

    public static String getOaid() {
        if (null != prefs && TextUtils.isEmpty(oaid) && TextUtils.isEmpty(oaidError)) {
            oaid = prefs.getString(KEY_OAID, "");
        }
        return oaid;
    }
}
