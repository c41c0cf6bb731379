/*
 * Static helpers that ask Android system services about connectivity: whether an active network is
 * usable, the BSSID of the current Wi-Fi connection, and a label for the active network's kind.
 * Each call looks its service up afresh through the given Context and keeps no state between
 * calls. isNetworkAvailable and getWifiBssid turn failures into false or null; getNetworkType4
 * returns null whenever it cannot classify the network.
 */
package to.jp.df.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * 工具类，用来判断是否有网络和获取网络的类型
 */
public class NetworkUtils4 {
    public static boolean isNetworkAvailable(Context context) {
        boolean available = false;

        // The catch covers a null manager as well as permission errors, so every failure is
        // reported as no network.
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(""));
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                available = true;
            }
        } catch (Exception e) {
            available = false;
        }
        return available;
    }


    /**
     * Returns null when the Wi-Fi service is missing, when there is no connection info, or when
     * the lookup throws.
     */
    public static String getWifiBssid(Context context) {
        WifiManager manager = (WifiManager)context.getSystemService(StringDecoder.decode(""));
        if (manager == null) {
            return null;
        } else {
            String bssid = null;

            try {
                WifiInfo info = manager.getConnectionInfo();
                if (info != null) {
                    bssid = info.getBSSID();
                }
            } catch (Exception e) {
            }

            return bssid;
        }
    }

    public static String getNetworkType4(Context context) {
        NetworkInfo info = null;
        // Only a SecurityException is caught here; info then stays null and the method returns
        // null.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decode(""));
            info = cm.getActiveNetworkInfo();
        } catch (SecurityException e) {
            Logger6.logException(e);
        }
        String networkType = null;
        // networkType stays null when there is no active, available network, or when its type is
        // neither Wi-Fi nor 0 (ConnectivityManager.TYPE_MOBILE).
        if (info != null && info.isAvailable()) {
            if (ConnectivityManager.TYPE_WIFI == info.getType()) {
                networkType = StringDecoder.decode("");
            } else if (info.getType() == 0) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
                // Groups TelephonyManager network-type constants into three labels by generation;
                // for example 19 (LTE_CA) and 18 (IWLAN) share the label of 13 (LTE). Codes not
                // listed, including 0 for unknown, take the default label.
                switch (telephonyManager.getNetworkType()) {
                    case 1: // GPRS
                    case 2: // EDGE
                    case 4: // CDMA
                    case 7: // 1xRTT
                    case 11: // IDEN
                    case 16: // GSM
                        networkType = StringDecoder.decode("");
                        break;
                    case 8: // HSDPA
                    case 15: // HSPAP
                    case 9: // HSUPA
                    case 10: // HSPA
                    case 5: // EVDO_0
                    case 6: // EVDO_A
                    case 3: // UMTS
                    case 12: // EVDO_B
                    case 14: // EHRPD
                    case 17: // TD_SCDMA
                        networkType = StringDecoder.decode("");
                        break;
                    case 18: // IWLAN
                    case 19: // LTE_CA
                    case 13: // LTE
                        networkType = StringDecoder.decode("");
                        break;
                    default: // 其他类型
                        networkType = StringDecoder.decode("");
                        break;
                }
            }
        }

        return networkType;
    }
}
