/*
 * Reports whether the device has an active network. It gets ConnectivityManager through the
 * application context and checks whether it returns active network info. Any failure along the way
 * gives false: a missing service, or an exception from either lookup.
 */
package to.jp.df.download;

import android.content.Context;
import android.net.ConnectivityManager;

import kotlin.TypeCastException;
import androidx.core.content.ContextCompat;

public final class NetworkUtil {
    public static final NetworkUtil INSTANCE = new NetworkUtil();

    private NetworkUtil() {
    }

    public static final boolean isNetworkAvailable(Context context) {
        Intrinsics.checkParameterIsNotNull(context, StringDecoder.decode(""));
        ConnectivityManager connectivityManager;
        try {
            Object systemService = ContextCompat.getSystemService(context.getApplicationContext(), ConnectivityManager.class);
            if (systemService == null) {
                throw new TypeCastException(StringDecoder.decode(""));
            }

            connectivityManager = (ConnectivityManager) systemService;
        } catch (Exception e) {
            return false;
        }

        if (connectivityManager == null) {
            return false;
        }
        try {
            // Only the presence of active network info is checked, not whether that network is
            // actually connected.
            return connectivityManager.getActiveNetworkInfo() != null;
        } catch (Exception e) {
            return false;
        }
    }
}
