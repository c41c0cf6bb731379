package com.eldedor.android.mediation.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.eldedor.android.mediation.sdk.MediationManager;

import java.util.Map;
import java.util.UUID;

/** Device state the mediation reads for its requests and checks. */
public final class DeviceInfoUtils {
    private DeviceInfoUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isScreenOn(Context context) {
        if (context == null) {
            return false;
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isInteractive();
    }

    public static boolean isDeviceStateOn(Context context) {
        return isScreenOn(context);
    }

    /** True while the screen is locked. */
    public static boolean isDeviceFlagSet(Context context) {
        if (context == null) {
            return false;
        }
        android.app.KeyguardManager km = (android.app.KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return km != null && km.isKeyguardLocked();
    }

    /** The mediation can load: it has a context and a network. */
    public static boolean isEnvironmentReady(Context context) {
        return context != null && isNetworkAvailable(context);
    }

    public static String getDeviceId(Context context) {
        if (context == null || MediationManager.sUtility == null) {
            return null;
        }
        return MediationManager.sUtility.getIdentifier(context);
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        if (context == null) {
            return null;
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getMccMnc(Context context) {
        if (context == null) {
            return null;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? null : tm.getSimOperator();
    }

    /** An id for one request of a space, sent with its reports. */
    public static String createSearchId(int functionId) {
        return functionId + "-" + UUID.randomUUID().toString();
    }

    /** Adds what every request to the mediation's servers carries. */
    public static void appendCommonParams(Context context, Map<String, Object> params) {
        if (MediationManager.sUtility != null) {
            putIfSet(params, "app_id", MediationManager.sUtility.getAppId());
            putIfSet(params, "channel", MediationManager.sUtility.getChannelCode());
            putIfSet(params, "token", MediationManager.sUtility.getToken());
        }
        params.put("os_version", Build.VERSION.SDK_INT);
        params.put("model", Build.MODEL);
    }

    private static void putIfSet(Map<String, Object> params, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }
}
