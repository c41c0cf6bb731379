/*
 * Reads device traits for reporting: network and SIM operator codes from TelephonyManager, and
 * language and country from the current resources configuration. Each getter returns an empty
 * string instead of failing when the service, context or resources are missing, except where
 * noted.
 */
package to.jp.df.download;

import android.content.Context;
import android.content.res.Resources;
import android.telephony.TelephonyManager;

import androidx.annotation.Nullable;

import java.util.Locale;

public class DeviceInfo3 {

    @Nullable
    public static String getNetworkOperator(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
        return null != telephonyManager ? telephonyManager.getNetworkOperator() : "";
    }

    public static String getLocaleTag(Context context) {
        if (context == null) {
            return "";
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return "";
        }
        Locale locale = resources.getConfiguration().locale;
        // Language, a separator and country, lowercased as a whole; an empty country still leaves
        // the separator at the end.
        return (locale.getLanguage() + StringDecoder.decode("") + locale.getCountry()).toLowerCase();
    }

    public static String getCountryCode(Context context) {
        if (context == null) {
            return "";
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return "";
        }
        Locale locale = resources.getConfiguration().locale;
        // Returned as Locale gives it, without changing case, unlike getLocaleTag.
        return locale.getCountry();
    }

    /**
     * Reads the SIM operator only while the SIM state is READY; any other state or an exception
     * leaves "". The context must be non-null.
     */
    public static String getSimOperator(Context context) {
        String operator = "";
        TelephonyManager manager = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
        if (manager != null) {
            try {
                if (manager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                    operator = manager.getSimOperator();
                }
            } catch (Exception ignore) {
            }
        }
        return operator;
    }
}
