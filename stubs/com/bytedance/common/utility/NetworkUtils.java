// Stand-in for the ByteDance AppLog/crash SDK's NetworkUtils (not in the first commit): called members only.
package com.bytedance.common.utility;

public class NetworkUtils {
    public NetworkUtils() {
    }
    /** Whether a network is connected. */
    public static boolean ffe(android.content.Context context) {
        android.net.ConnectivityManager manager = context.getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
    public static boolean fff(android.content.Context context) {
        return false;
    }
    public static boolean fff(java.util.List list, String string) {
        return false;
    }
    public static String ffg(android.content.Context context) {
        return null;
    }
    public static String ffk(android.content.Context context) {
        return null;
    }

    public enum NetworkType {
        MOBILE, MOBILE_2G, MOBILE_3G, MOBILE_4G, WIFI;
    }
}
