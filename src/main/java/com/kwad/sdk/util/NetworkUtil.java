/*
 * Reports network connectivity, the carrier and the cellular generation from Android system
 * services. getNetworkTypeCode delegates to resolveNetworkType, which first requires a connected
 * network via isNetworkConnected. It then returns 100 when isWifiConnected is true, otherwise maps
 * the TelephonyManager network type to 2, 3 or 4, with 0 for a null context, no connection or an
 * unlisted type. getCarrierType returns 1, 2 or 3 from the SIM operator code on API 22 and above.
 * If that yields 0 and the checked permission is granted, it falls back to the subscriber ID
 * prefix. All service names are obtained from StringDecoder.
 */
package com.kwad.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.kwad.sdk.core.log.AdLogger;

import to.jp.df.download.StringDecoder;

public class NetworkUtil {

  /**
   * Check if there is any connectivity to a network
   */
  public static boolean isNetworkConnected(final Context context) {
    // getSystemService can return null, and in that case the method reports no connection.
    ConnectivityManager cm = (ConnectivityManager) context
        .getSystemService(StringDecoder.decode(""));
    boolean isConnected = cm != null;
    if (isConnected) {
      NetworkInfo[] networkInfo = cm.getAllNetworkInfo();
      // Reset to false, so a non-null manager counts as connected only if at least one NetworkInfo
      // entry reports isConnected.
      isConnected = false;
      if (networkInfo != null) {
        for (NetworkInfo networkInfo1 : networkInfo) {
          if (networkInfo1.isConnected()) {
            isConnected = true;
            break;
          }
        }
      }
    }
    return isConnected;
  }

  /**
   * Check if there is any connectivity to a Wifi network
   */
  public static boolean isWifiConnected(Context context) {
    // A null manager does no harm here, because the call that dereferences it sits inside the try
    // below.
    ConnectivityManager connectivityManager = (ConnectivityManager) context
        .getApplicationContext().getSystemService(StringDecoder.decode(""));
    NetworkInfo networkInfo = null;
    try {
      // Any exception leaves networkInfo null, and the method then returns false.
      networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    } catch (Exception e) {
    }
    boolean isWifi = false;
    if (networkInfo != null) {
      isWifi = networkInfo.isConnected();
    }
    return isWifi;
  }

  /**
   * Widens the byte result of resolveNetworkType to int. The possible values are 0, 2, 3, 4 and
   * 100.
   */
  public static int getNetworkTypeCode(Context context) {
      return resolveNetworkType(context);
  }

    public static int getCarrierType(Context context) {
        // 0 means unknown. It is returned for a null context, a missing manager, an unmatched
        // operator or prefix, or any exception.
        int carrierType = 0;
        if (context == null) {
            return carrierType;
        }
        try {
            TelephonyManager manager = (TelephonyManager) context.
                    getSystemService(StringDecoder.decode(""));
            if (manager == null) {
                return carrierType;
            }
            // The operator lookup runs only on API 22 and above. On older devices carrierType
            // stays 0 here, so only the subscriber ID fallback can set it.
            if (Build.VERSION.SDK_INT >= 22) {
                // A null operator string would throw at hashCode inside the try, so the catch is
                // reached and 0 is returned.
                String simOperator = manager.getSimOperator();
                // 先按哈希值分组，再比较字符串
                switch (simOperator.hashCode()) {
                    case 49679470: {
                        if (simOperator.equals(StringDecoder.decode(""))) {
                            carrierType = 1;
                        }
                        break;
                    }
                    case 49679471: {
                        if (simOperator.equals(StringDecoder.decode(""))) {
                            carrierType = 3;
                        }
                        break;
                    }
                    case 49679472: {
                        if (simOperator.equals(StringDecoder.decode(""))) {
                            carrierType = 1;
                        }
                        break;
                    }
                    case 49679473: {
                        if (simOperator.equals(StringDecoder.decode(""))) {
                            carrierType = 2;
                        }
                        break;
                    }
                    case 49679475: {
                        if (simOperator.equals(StringDecoder.decode(""))) {
                            carrierType = 2;
                        }
                        break;
                    }
                    case 49679476: {
                        if (simOperator.equals(StringDecoder.decode(""))) {
                            carrierType = 3;
                        }
                        break;
                    }
                    case 49679477: {
                        if (simOperator.equals(StringDecoder.decode(""))) {
                            carrierType = 1;
                        }
                        break;
                    }
                    case 49679478: {
                        if (simOperator.equals(StringDecoder.decode(""))) {
                            carrierType = 1;
                        }
                        break;
                    }
                    case 49679479: {
                        if (simOperator.equals(StringDecoder.decode(""))) {
                            carrierType = 3;
                        }
                        break;
                    }
                    case 49679502: {
                        if (simOperator.equals(StringDecoder.decode(""))) {
                            carrierType = 2;
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
            // The subscriber ID is read only when the operator path found nothing and
            // ContextCompat reports the decoded permission as granted.
            if (carrierType == 0 && (ContextCompat.checkSelfPermission(context, StringDecoder.decode(""))) == PackageManager.PERMISSION_GRANTED) {
                String imsi = manager.getSubscriberId();
                if (TextUtils.isEmpty(imsi)) {
                    return carrierType;
                }
                // The prefixes are tested in order and the first match wins. An ID that matches
                // none of them leaves 0.
                if (imsi.startsWith(StringDecoder.decode("")) || imsi.startsWith(StringDecoder.decode(""))) {
                    carrierType = 1;
                } else if (imsi.startsWith(StringDecoder.decode(""))) {
                    carrierType = 3;
                } else if (imsi.startsWith(StringDecoder.decode(""))) {
                    carrierType = 2;
                }
            }

        } catch (Exception e) {
            // Exceptions are logged rather than rethrown, and the method returns whatever
            // carrierType held at that point.
            AdLogger.printStackTrace(e);
        }

        return carrierType;
    }

  private static byte resolveNetworkType(Context context) {
    // A null context or no connected network gives 0, before any Wi-Fi or telephony lookup is
    // made.
    if (context == null || isNetworkConnected(context) == false) {
      return 0;
    }

    // 判断是否是wifi
    if (isWifiConnected(context)) {
      // 100 keeps Wi-Fi apart from the cellular generation codes 2, 3 and 4.
      return 100;
    }

    // 获取网络类型
    TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().
        getSystemService(StringDecoder.decode(""));
    if (telephonyManager != null) {
      // Types not listed here, including any newer than LTE, reach default and yield 0 even though
      // a connection exists.
      switch (telephonyManager.getNetworkType()) {
        case TelephonyManager.NETWORK_TYPE_GPRS: // 2G
        case TelephonyManager.NETWORK_TYPE_EDGE: // 2G
        case TelephonyManager.NETWORK_TYPE_CDMA:// 2G
        case TelephonyManager.NETWORK_TYPE_1xRTT:// 2G
        case TelephonyManager.NETWORK_TYPE_IDEN: // API < 8: unavailable, min(2G)
        case TelephonyManager.NETWORK_TYPE_GSM: // 2G
          return 2;
        case TelephonyManager.NETWORK_TYPE_UMTS: // 3G
        case TelephonyManager.NETWORK_TYPE_EVDO_0: // 3G
        case TelephonyManager.NETWORK_TYPE_EVDO_A:// 3G
        case TelephonyManager.NETWORK_TYPE_HSDPA:// 3G
        case TelephonyManager.NETWORK_TYPE_HSUPA:// 3G
        case TelephonyManager.NETWORK_TYPE_HSPA:// 3G
        case TelephonyManager.NETWORK_TYPE_EVDO_B:// 3G
        case TelephonyManager.NETWORK_TYPE_EHRPD:// 3G
        case TelephonyManager.NETWORK_TYPE_HSPAP:// 3G
          return 3;
        case TelephonyManager.NETWORK_TYPE_LTE: // 4G
          return 4;
        default:
          break;
      }
    }
    return 0;
  }

}
