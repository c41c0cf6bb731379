/*
 * Works out a region string by trying three sources in a fixed order. It tries the network
 * operator's country code first, then the language and country of the app's resource
 * configuration, then the country of the default Locale. Each source is turned into a region by a
 * PrivacyCountryRegions lookup, and an empty or null result passes control to the next source.
 * Debug logging happens only when GlobalFlags.enabled is true.
 */
package to.jp.df.download;

import android.content.Context;
import android.content.res.Resources;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.daltedex.tark.privacy.region.PrivacyCountryRegions;

import java.util.Locale;

public class RegionDetector {

    private static final String TAG = "";

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so a lookup that returns null also moves
     * on to the next source; the last source's result is returned as is, even if it is empty.
     */
    public static String getRegion(Context context) {
        String region = getRegionByMcc(context);
        if (TextUtils.isEmpty(region)) {
            region = getRegionByLocale(context);
        }
        if (TextUtils.isEmpty(region)) {
            region = getRegionByCountry(context);
        }
        return region;
    }

    /**
     * When there is no operator code, this returns "" at once without a lookup, which sends
     * getRegion on to the locale source.
     */
    private static String getRegionByMcc(Context context) {
        String mccMnc = getMccOperator(context);
        if (GlobalFlags.enabled) {
            Log.d(TAG, StringDecoder.decode("") + mccMnc);
        }
        if (TextUtils.isEmpty(mccMnc)) {
            return "";
        }
        final String region = PrivacyCountryRegions.getCountryRegionsByMcc(mccMnc);
        if (GlobalFlags.enabled) {
            Log.d(TAG, StringDecoder.decode("") + region);
        }
        return region;
    }

    /**
     * A code that passes the pattern check and has 5 or 6 characters is cut to its first three;
     * for example, 310260 yields 310.
     */
    public static String getMccOperator(Context context) {
        String localMccMnc = "";
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
        if (tm != null) {
            // getNetworkOperator can return an empty string, for example when the device is not
            // registered on a network, which makes this method return "".
            localMccMnc = tm.getNetworkOperator();
        }
        // the first three digits of the operator code are the MCC
        if (!TextUtils.isEmpty(localMccMnc) && localMccMnc.matches(StringDecoder.decode("")) && localMccMnc.length() >= 5 && localMccMnc.length() <= 6) {
            return localMccMnc.substring(0, 3);
        }

        if (GlobalFlags.enabled) {
            Log.d(TAG, StringDecoder.decode("") + localMccMnc);
        }
        // A code that fails the pattern or length check is returned unchanged rather than as "",
        // so callers may receive a string that is not three characters long.
        return localMccMnc;
    }

    /**
     * Lowercases the locale string before the lookup and checks for emptiness, so a null context
     * or missing resources produce "".
     */
    private static String getRegionByLocale(Context context) {
        String localeString = getLocaleString(context);
        localeString = localeString.toLowerCase();
        String region = "";
        if (!TextUtils.isEmpty(localeString)) {
            if (GlobalFlags.enabled) {
                Log.d(TAG, StringDecoder.decode("") + localeString);
            }
            region = PrivacyCountryRegions.getCountryRegionsByLocale(localeString);
        }
        if (GlobalFlags.enabled) {
            Log.d(TAG, StringDecoder.decode("") + region);
        }
        return region;
    }

    /**
     * Reads the JVM default Locale, not the resource configuration, so its country can differ from
     * the one getRegionByLocale used.
     */
    private static String getRegionByCountry(Context context) {
        final String region = Locale.getDefault().getCountry();
        String r = "";
        if (!TextUtils.isEmpty(region)) {
            if (GlobalFlags.enabled) {
                Log.d(TAG, StringDecoder.decode("") + region);
            }
            r = PrivacyCountryRegions.getCountryRegionsByCountryCode(region);
        }
        if (GlobalFlags.enabled) {
            Log.d(TAG, StringDecoder.decode("") + r);
        }
        return r;
    }

    /**
     * Joins the language and country with a decoded separator and lowercases the result; a null
     * context or null resources yield "".
     */
    public static String getLocaleString(Context context) {
        if (context == null) {
            return "";
        }
        final Resources localResources = context.getResources();
        if (localResources == null) {
            return "";
        }
        Locale locale = localResources.getConfiguration().locale;
        final String localString = locale.getLanguage() + StringDecoder.decode("") + locale.getCountry();
        return localString.toLowerCase();
    }

}
