/*
 * Reports whether the active network is connected and whether its subtype is one of four listed 2G
 * telephony types. Both checks share one ConnectivityManager, cached in a static field on first
 * use. Each returns false on a null context, a missing service, no active network, or any
 * exception, and several of those cases are logged.
 */
package com.ta.utdid2.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import to.jp.df.download.StringDecoder;

public class NetworkUtils2 {

    /**
     * These subtypes count as 2G; any other subtype, including an unknown one, makes is2GNetwork
     * return false.
     */
    private static final int[] twoGSubtypes = new int[] {
        TelephonyManager.NETWORK_TYPE_CDMA,
        TelephonyManager.NETWORK_TYPE_1xRTT,
        TelephonyManager.NETWORK_TYPE_EDGE,
        TelephonyManager.NETWORK_TYPE_GPRS
    };
    
    /**
     * Set on the first call whose context yields the service, then reused for every later call,
     * whatever context is passed.
     */
    private static ConnectivityManager connectivityManager;

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = getConnectivityManager(context);
        
        if (connectivityManager != null) {
            try {
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                if (info != null) {
                    // A null active network skips this return and falls through to false.
                    return info.isConnected();
                }
            } catch (Exception e) {
                Log.e(StringDecoder.decode(""), e.toString());
            }
        } else {
            Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        
        return false;
    }

    public static boolean is2GNetwork(Context context) {
        ConnectivityManager connectivityManager = getConnectivityManager(context);

        if (connectivityManager != null) {
            try {
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                if (info != null) {
                    int subtype = info.getSubtype();
                    // The subtype number and name are logged only when the debug property read by
                    // SystemPropertyReader equals 1.
                    if (SystemPropertyReader.debugEnabled) {
                        Log.d(StringDecoder.decode(""), new StringBuilder(StringDecoder.decode("")).append(subtype).append(StringDecoder.decode("")).append(info.getSubtypeName()).toString());
                    }

                    // Linear scan of the list; for example, NETWORK_TYPE_EDGE matches, while
                    // NETWORK_TYPE_LTE falls through to false.
                    for (int twoGSubtype : twoGSubtypes) {
                        if (twoGSubtype == subtype) {
                            return true;
                        }
                    }
                    return false;
                } else {
                    Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                }
            } catch (Exception e) {
                Log.e(StringDecoder.decode(""), e.toString());
            }
        } else {
            Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        
        return false;
    }

    public static ConnectivityManager getConnectivityManager(Context context) {
        if (context == null) {
            Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return null;
        }

        // If getSystemService returns null, the field stays null and the next call tries again.
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(""));
        }
        return connectivityManager;
    }
}
