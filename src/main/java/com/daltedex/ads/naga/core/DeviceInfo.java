/*
 * Gathers device and environment facts for the ad code: network class, Wi-Fi SSID, locale, screen
 * metrics, battery readings, granted permissions, form factor, Android id and debug or emulator
 * hints. A single shared instance is created lazily through getInstance, although the constructor
 * is public as well. Most getters take a Context, but the no-argument getDeviceType and
 * getDeviceKey read NagaAds.appContext, so that field must be set before they are called. Many
 * platform failures are caught and turned into -1, an empty or partial value, or null instead of
 * being thrown.
 */
package com.daltedex.ads.naga.core;

import to.jp.df.download.Logger6;
import com.daltedex.ads.naga.NagaAds;
import android.location.LocationManager;
import android.content.res.Configuration;
import android.content.pm.ApplicationInfo;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import to.jp.df.download.StringDecoder;

public class DeviceInfo {
    public static String cachedValue;


    /**
     * Must stay volatile for the double-checked locking in getInstance, so other threads never see
     * a reference to a partly constructed object.
     */
    public static volatile DeviceInfo instance = null;
    public DeviceInfo(){}
    public String getLocalIp(Context context) {
        return AdUtils.getLocalIpAddress(context);
    }

    /**
     * Maps the active connection to a coarse class: -1 for none or on error, 1 for Wi-Fi or
     * Ethernet, 2 to 5 for mobile by subtype, 4 also for WiMAX, and 0 for unlisted subtypes or
     * other transports. For example, mobile with subtype LTE gives 4 and mobile with HSPA gives 3.
     */
    public int getNetworkType(Context context) {
        try {
            ConnectivityManager cm = ((ConnectivityManager) context.getSystemService(StringDecoder.decode("")));
            if (cm == null) {
                return -1;
            }
            NetworkInfo info = cm.getActiveNetworkInfo();
            // A network that exists but is not both available and connected counts the same as
            // having no network.
            if (info == null || !info.isAvailable() || !info.isConnected()) {
                return -1;
            }
            int type = info.getType();
            if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET) {
                return 1;
            }
            if (type == ConnectivityManager.TYPE_MOBILE
                    || type == ConnectivityManager.TYPE_MOBILE_MMS
                    || type == ConnectivityManager.TYPE_MOBILE_SUPL
                    || type == ConnectivityManager.TYPE_MOBILE_DUN
                    || type == ConnectivityManager.TYPE_MOBILE_HIPRI) {
                switch(info.getSubtype()){
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_GSM:
                        return 2;

                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                        return 3;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                        return 4;
                    case 20:// for NR -> Build.VERSION_CODES.Q
                        return 5;
                    // Unlisted or unknown mobile subtypes give 0, which is kept distinct from -1
                    // for no connection.
                    default:
                        return 0;
                }
            }
            if (type == ConnectivityManager.TYPE_WIMAX) {
                return 4;
            }
            return 0;
        } catch (Throwable t) {
            // After logging, the method falls through to -1, so callers cannot tell a failure from
            // having no connection.
            Logger6.error(StringDecoder.decode(""), t);
        }
        return -1;
    }

    /**
     * Reads the SSID from WifiManager using a rule that depends on the API level. It falls back to
     * the active network's extra info when the result is empty or contains a given marker
     * substring. Starting from "", it returns whatever it has found so far, including when an
     * exception occurs.
     */
    public String getWifiSsid(Context context) {
        String ssid = "";
        try {
            Context appContext = context.getApplicationContext();
            WifiInfo wifiInfo = null;
            WifiManager manager = (WifiManager) appContext.getSystemService(StringDecoder.decode(""));
            if (manager != null) {
                wifiInfo = manager.getConnectionInfo();
            }
            if (wifiInfo != null) {
                // Below KitKat the raw SSID is kept as returned. From P on it is read only if one
                // of two permissions is granted; otherwise it stays empty and the fallback below
                // runs.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    ssid = wifiInfo.getSSID();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    if (AdUtils.hasPermission(context, StringDecoder.decode(""))
                            || AdUtils.hasPermission(context, StringDecoder.decode(""))) {
                        ssid = wifiInfo.getSSID().replace(StringDecoder.decode(""), "");
                    }
                } else {
                    ssid = wifiInfo.getSSID().replace(StringDecoder.decode(""), "");
                }
            }

            // fall back to the active network's extra info
            if (TextUtils.isEmpty(ssid) || ssid.contains(StringDecoder.decode(""))) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decode(""));
                if (cm == null) {
                    return ssid;
                }
                NetworkInfo info = cm.getActiveNetworkInfo();
                // The extra info replaces the SSID only when the network is connected and actually
                // carries extra info; otherwise the earlier value is returned.
                if (!info.isConnected() || info.getExtraInfo() == null) {
                    return ssid;
                }
                ssid = info.getExtraInfo().replace(StringDecoder.decode(""), "");
            }
            return ssid;
        } catch (Throwable e) {
            return ssid;
        }
    }


    public String getLocale() {
        try {
            // Joins language and country with a decoded separator; on any error the result is
            // null, not an empty string.
            return Locale.getDefault().getLanguage() + StringDecoder.decode("") + Locale.getDefault().getCountry();
        } catch (Throwable e) {
            return null;
        }
    }


    public int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * Registering a null receiver returns the last sticky battery broadcast without subscribing to
     * future ones. The result is null when there is no such intent or registration fails.
     * Otherwise the map is filled step by step, so a failure partway through returns the entries
     * collected so far.
     */
    public Map<String, String> getBatteryInfo(Context context) {
        Map<String, String> batteryInfo = null;
        Intent batteryIntent;
        try {
            batteryIntent = context.registerReceiver(null, new IntentFilter(
                    StringDecoder.decode("")));
            if (batteryIntent == null) {
                return batteryInfo;
            }
            batteryInfo = new HashMap<>();
        } catch (Throwable e) {
            return batteryInfo;
        }
        // on any failure the values collected so far are returned
        try {
            String batteryStatus;
            // Status codes 2 through 5 each get their own label, and any other value, including a
            // missing extra (-1), gets the default label.
            switch (batteryIntent.getIntExtra(StringDecoder.decode(""), -1)) {
                case 2:
                    batteryStatus = "";
                    break;
                case 3:
                    batteryStatus = "";
                    break;
                case 4:
                    batteryStatus = "";
                    break;
                case 5:
                    batteryStatus = "";
                    break;
                default:
                    batteryStatus = "";
                    break;
            }
            // The chosen case string is decoded only here when stored, while the key is decoded at
            // the point of use.
            batteryInfo.put(StringDecoder.decode(""), StringDecoder.decode(batteryStatus));

            String batteryPlugged;
            switch (batteryIntent.getIntExtra(StringDecoder.decode(""), -1)) {
                case 1:
                    batteryPlugged = "";
                    break;
                case 2:
                    batteryPlugged = "";
                    break;
                case 4:
                    batteryPlugged = "";
                    break;
                default:
                    batteryPlugged = "";
                    break;
            }
            batteryInfo.put(StringDecoder.decode(""), StringDecoder.decode(batteryPlugged));

            int consumption = batteryIntent.getIntExtra(StringDecoder.decode(""), -1);
            int total = batteryIntent.getIntExtra(StringDecoder.decode(""), -1);
            String consumptionPercent = StringDecoder.decode("");
            // The percentage is computed only for a non-negative level and a positive scale, which
            // avoids division by zero. Integer division truncates, so level 37 with scale 50 gives
            // 74.
            if (consumption >= 0 && total > 0)
                consumptionPercent = String.valueOf(consumption * 100 / total);
            batteryInfo.put(StringDecoder.decode(""), consumptionPercent);

            String batteryHealth;
            switch (batteryIntent.getIntExtra(StringDecoder.decode(""), -1)) {
                case 2:
                    batteryHealth = "";
                    break;
                case 3:
                    batteryHealth = "";
                    break;
                case 4:
                    batteryHealth = "";
                    break;
                case 5:
                    batteryHealth = "";
                    break;
                case 6:
                    batteryHealth = "";
                    break;
                case 7:
                    batteryHealth = "";
                    break;
                default:
                    batteryHealth = "";
                    break;
            }
            batteryInfo.put(StringDecoder.decode(""), StringDecoder.decode(batteryHealth));

            String LEVEL;
            int intExtra = batteryIntent.getIntExtra(StringDecoder.decode(""), -1);
            // -1 means the extra is absent, and a decoded fallback string is stored in place of a
            // number.
            LEVEL = intExtra == -1 ? StringDecoder.decode("") : String.valueOf(intExtra);
            batteryInfo.put(StringDecoder.decode(""), LEVEL);

            // Reuses the same variables for a second integer extra, with the same -1 fallback.
            intExtra = batteryIntent.getIntExtra(StringDecoder.decode(""), -1);
            LEVEL = intExtra == -1 ? StringDecoder.decode("") : String.valueOf(intExtra);
            batteryInfo.put(StringDecoder.decode(""), LEVEL);
        } catch (Throwable e) {
            return batteryInfo;
        }

        return batteryInfo;
    }

    public String getUnknownValue() {
        return StringDecoder.decode("");
    }


    public static DeviceInfo getInstance(){
        // The fast path skips locking once the instance exists. The second check under the lock
        // ensures only one instance is created when two threads race past the first check.
        if(instance == null){
            synchronized (DeviceInfo.class){
                if(instance == null){
                    instance = new DeviceInfo();
                }
            }
        }

        return instance;
    }

    public String getSdkVersion() {
        return NagaAds.getVersion();
    }

    public String getLanguage() {
        return getLocale();
    }

    public boolean hasLocationPermission(Context context) {
        // True when either fine or coarse location is granted.
        return AdUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || AdUtils.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public boolean hasPhoneStatePermission(Context context) {
        return AdUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE);
    }

    public boolean hasStoragePermission(Context context) {
        return AdUtils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** 1 phone, 2 tablet (large screen). */
    public int getDeviceType(Context context) {
        // The mask keeps only the size bits of screenLayout, so LARGE and XLARGE screens count as
        // tablets and SMALL or NORMAL screens count as phones.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? 2 : 1;
    }

    public String getDeviceType() {
        return String.valueOf(getDeviceType(NagaAds.appContext));
    }

    public String getAndroidId(Context context) {
        return AdUtils.getAndroidId(context);
    }

    /** The device's key: its Android id. */
    public String getDeviceKey() {
        return getAndroidId(NagaAds.appContext);
    }

    public String getUserAgent() {
        // Returns the platform's default HTTP agent system property, or null when it is unset.
        return System.getProperty("http.agent");
    }

    public boolean isDebuggable(Context context) {
        // Reflects the debuggable flag from the app's manifest, not whether a debugger is
        // attached.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public boolean isEmulator(Context context) {
        // A string heuristic on the build fingerprint and model: a device reporting these markers
        // matches, and an emulator without them does not.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK");
    }

    public boolean isLocationEnabled(Context context) {
        LocationManager manager = ContextCompat.getSystemService(context, LocationManager.class);
        // The API check comes before the call because LocationManager.isLocationEnabled exists
        // only from API 28; on older versions the result is always false.
        return manager != null && Build.VERSION.SDK_INT >= 28 && manager.isLocationEnabled();
    }
}
