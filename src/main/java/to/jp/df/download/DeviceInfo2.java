/*
 * Static helpers that read device, package, network, display and identifier data from Android
 * system services, using either the Context passed in or the one from bbase.getContext(). Many
 * methods catch failures and return a default such as null, false, 0, "" or a decoded constant
 * instead of throwing. Several service names, property keys and reflective method names are stored
 * as StringCodec-decoded strings. The version code is cached in a static field after the first
 * successful read. getSerialNumber falls back to getSystemProperty, and getImei checks
 * DeviceIdPolicy before it touches telephony.
 */
package to.jp.df.download;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.daltedex.business.bbase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import androidx.core.content.ContextCompat;

public class DeviceInfo2 {

    /**
     * getVersionName looks up this package, not the package of the context it is given.
     */
    private static final String targetPackage = StringCodec.decode("");
    /**
     * Bound to the main Looper when the class loads and shared by all callers, so work posted to
     * it runs on the UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * -1 means the value has not been read yet; getVersionCode replaces it on its first successful
     * lookup and does not query the package again.
     */
    private static int cachedVersionCode = -1;
    private static final Calendar calendarNow = Calendar.getInstance();
    private static final Calendar calendarTemp = Calendar.getInstance();

    /**
     * A new SimpleDateFormat is built on each call, so concurrent callers share no formatter
     * state; date is unboxed, so a null Long throws NullPointerException. For example,
     * "yyyy-MM-dd" with 0L gives 1970-01-01 in a UTC default time zone.
     */
    public static String formatDate(String fmt, Long date) {
        SimpleDateFormat format2 = new SimpleDateFormat(fmt);
        String strDate = format2.format(new Date(date));
        return strDate;
    }


    public static String getAppChannel(Context context) {
        // Reads the stored channel under the key from bbase.getStoreKey(); null and empty both
        // come back as "", so callers never receive null.
        String channel = IdentifierStore.storeId(context, bbase.getStoreKey());
        return TextUtils.isEmpty(channel) ? "" : channel;
    }

    public static String getAndroidId(Context context) {

        // Stays null when the secure-settings read throws; otherwise it holds whatever
        // Settings.Secure returns for the decoded key, which may itself be null.
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), StringCodec.decode(""));
        } catch (Exception e) {
        }

        return androidId;
    }


    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static int getVersionCode(Context context) {
        try {
            if (cachedVersionCode == -1) {
                // The package name comes from bbase.getContext(), while the given context only
                // supplies the PackageManager; if this throws, the cache stays -1 and the next
                // call tries again.
                cachedVersionCode = context.getPackageManager().getPackageInfo(bbase.getContext().getPackageName(), 0).versionCode;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cachedVersionCode;
    }

    /**
     * Returns true when any active network exists, without checking that it is connected; a
     * missing service or any failure gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity;
        try {
            connectivity = (ConnectivityManager) ContextCompat.getSystemService(context.getApplicationContext(), ConnectivityManager.class);
        } catch (IllegalArgumentException e) {
            return false;
        } catch (Exception e) {
            return false;
        }
        if (connectivity != null) {
            NetworkInfo info = null;
            try {
                info = connectivity.getActiveNetworkInfo();
            } catch (Exception e) {
                return false;
            }
            if (info != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param context
     * @return true if the app was updated since its first install
     */
    public static boolean hasBeenUpdated(@NonNull Context context) {

        PackageManager pm = context.getApplicationContext().getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            // Equal first-install and last-update times mean the APK has never been replaced; a
            // failed lookup falls through to false.
            return pi.firstInstallTime != pi.lastUpdateTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public static int dpToPx(Context context, float pixels) {  // converts dp to px
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values half up: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.0, which becomes 28.
        return (int) (pixels * scale + 0.5f); // round
    }

    /**
     * Reads an asset through bbase.getContext() line by line and joins the lines, so line
     * terminators are dropped; any read failure returns null.
     */
    public static String readAssetFile(String fileName) {
        InputStreamReader inputReader = null;
        BufferedReader bufReader = null;
        try {
            inputReader = new InputStreamReader(bbase.getContext().getResources().getAssets().open(fileName));
            bufReader = new BufferedReader(inputReader);
            String line;
            StringBuilder Result = new StringBuilder();
            while ((line = bufReader.readLine()) != null) {
                Result.append(line);
            }
            return Result.toString();
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Both readers are closed. Closing the BufferedReader after its inner reader has no
            // further effect, because closing an already closed reader does nothing.
            if (inputReader != null) {
                try {
                    inputReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }


    /**
     * Scans the running processes for the given pid and returns null when the list is unavailable
     * or no entry matches.
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) ContextCompat.getSystemService(context, ActivityManager.class);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }


    public static String getVersionName(Context context) {
        // Stays "" when targetPackage is not installed; a null versionName is returned as it is.
        String version = "";
        PackageManager pkm = context.getPackageManager();
        try {
            PackageInfo pi = pkm.getPackageInfo(targetPackage, 0);
            if (pi != null) {
                version = pi.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Only top-level asset names are listed, so a name that includes a directory never matches;
     * filename is trimmed, but the listed names are not.
     */
    public static boolean assetExists(String filename) {
        AssetManager assets = bbase.getContext().getAssets();
        try {
            String[] names = assets.list("");
            for (int i = 0; i < names.length; i++) {
                if (names[i].equals(filename.trim()))
                    return true;
            }
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String hashToHex(String s) {
        try {
            // Create hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance(StringCodec.decode(""));
            // The digest input is s encoded in the platform default charset; signum 1 keeps a
            // leading 1 bit from making the number negative.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();
            BigInteger bint = new BigInteger(1, messageDigest);
            // Create hex string, left-padded with zeros to 32 characters
            s = bint.toString(16);
            // BigInteger.toString drops leading zero digits. A 16-byte digest whose first byte is
            // 0x0A prints as 31 chars, so one '0' is put in front; longer output is left
            // unchanged.
            int paddingLength = 32 - s.length();
            if (paddingLength > 0) {
                StringBuilder strB = new StringBuilder(s);
                for (int i = 0; i < paddingLength; i++) {
                    // This inserts the int 0, whose text "0" goes at the front.
                    strB.insert(0, 0);
                }
                s = strB.toString();
            }

            return s;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the digest algorithm cannot be obtained, s still holds the input and is returned
        // unchanged.
        return s;
    }


    public static String getNetworkOperator(Context context) {
        TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(StringCodec.decode("")));
        if (telephonyManager != null) {
            // Gives the MCC+MNC of the registered network; "" is returned only when the service is
            // absent.
            return telephonyManager.getNetworkOperator();
        }
        return "";
    }

    /**
     * Returns the active network's type name, or null when there is no context, no service, no
     * active network, or the query throws.
     */
    public static String getActiveNetworkType() {
        ConnectivityManager connectivity;
        try {
            Context c = bbase.getContext();
            if (c == null) {
                return null;
            }
            connectivity = (ConnectivityManager) c.getSystemService(StringCodec.decode(""));

        } catch (IllegalArgumentException e) {
            return null;
        }
        if (connectivity != null)
            try {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info != null) {
                    return info.getTypeName();
                }
            } catch (Exception ignore) {
                return null;
            }
        return null;
    }

    public static boolean isWifiConnected() {
        Context c = bbase.getContext();
        ConnectivityManager connectivity;
        boolean connected = false;

        try {
            connectivity = (ConnectivityManager) c.getSystemService(StringCodec.decode(""));
        } catch (IllegalArgumentException e) {
            return false;
        } catch (Exception e) {
            return false;
        }
        if (connectivity != null)
            try {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                // Connected here only means that the active network reports TYPE_WIFI; any failure
                // while getting the service or the network info gives false.
                if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
                    connected = true;
                }
            } catch (Exception ignore) {
                return false;
            }
        return connected;
    }

    public static boolean isSystemApp(Context context) {
        return 0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM);
    }

    /**
     * On API 17 and later getRealMetrics measures the full display height. Older releases call a
     * decoded Display method through reflection and keep 0 if that fails. Without a WindowManager
     * the height comes from the Resources display metrics of context.
     */
    public static int getScreenHeight(@NonNull Context context) {
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(StringCodec.decode(""));

        int screenHeight = 0;
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            if (Build.VERSION.SDK_INT >= 17) {
                display.getRealMetrics(outMetrics);
                screenHeight = outMetrics.heightPixels;
            } else {
                try {
                    Class<?> c = Class.forName(StringCodec.decode(""));
                    Method method = c.getMethod(StringCodec.decode(""), DisplayMetrics.class);
                    method.invoke(display, outMetrics);
                    screenHeight = outMetrics.heightPixels;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            Resources resources = context.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            screenHeight = dm.heightPixels;
        }

        return screenHeight;
    }

    /**
     * Works like getScreenHeight but for width, with one extra guard: a null default display
     * returns 0 before any metrics are read.
     */
    public static int getScreenWidth(@NonNull Context context) {
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(StringCodec.decode(""));
        int screenWidth = 0;
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            if (display == null) {
                return 0;
            }
            DisplayMetrics outMetrics = new DisplayMetrics();
            if (Build.VERSION.SDK_INT >= 17) {
                display.getRealMetrics(outMetrics);
                screenWidth = outMetrics.widthPixels;
            } else {
                try {
                    Class<?> c = Class.forName(StringCodec.decode(""));
                    Method method = c.getMethod(StringCodec.decode(""), DisplayMetrics.class);
                    method.invoke(display, outMetrics);
                    screenWidth = outMetrics.widthPixels;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            Resources resources = context.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            screenWidth = dm.widthPixels;
        }

        return screenWidth;
    }

    public static String getSerialNumber(Context context) {
        // From Android 10 (Q) on, a decoded constant is returned and nothing is read.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return StringCodec.decode("");
        }

        String serialNumber = Build.SERIAL;
        // Build.SERIAL is returned unless it equals one decoded value; only in that case are the
        // lookups below tried.
        if (!StringCodec.decode("").equals(serialNumber))
            return serialNumber;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Oreo and later Build.getSerial needs the checked permission; without it the value
            // is read through getSystemProperty instead.
            if (ActivityCompat.checkSelfPermission(context, StringCodec.decode("")) == PackageManager.PERMISSION_GRANTED) {
                return Build.getSerial();
            }
            return getSystemProperty(StringCodec.decode(""));
        } else {
            return getSystemProperty(StringCodec.decode(""));
        }
    }

    /**
     * Returns a decoded fallback when DeviceIdPolicy disables ids, on Android 10 and later, when
     * there is no telephony service, when the permission is missing on Oreo and later, or when the
     * older read throws.
     */
    public static String getImei(Context context) {

        if (!DeviceIdPolicy.instance.isEnabled(context)) {
            return StringCodec.decode("");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return StringCodec.decode("");
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(StringCodec.decode(""));
        if (tm == null) {
            return StringCodec.decode("");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (ActivityCompat.checkSelfPermission(context, StringCodec.decode("")) == PackageManager.PERMISSION_GRANTED) {
                // String.valueOf turns a null result into the text "null" rather than null.
                return String.valueOf(tm.getImei());
            }
        } else {
            try {
                return tm.getDeviceId();
            } catch (Exception e) {
            }
        }
        return StringCodec.decode("");
    }

    // Calls a hidden static method of Build through reflection.
    public static String getSystemProperty(String property) {
        // Starts as a decoded default, so a failure at any step below returns this default.
        String systemProperty = StringCodec.decode("");
        try {
            Class<?> clazz = Build.class;
            Method method = clazz.getDeclaredMethod(StringCodec.decode(""), String.class);
            // setAccessible allows the reflective call even when the declared method is not
            // public; a static method ignores the target passed to invoke.
            method.setAccessible(true);
            systemProperty = String.valueOf(method.invoke(clazz, property));
            // A result equal to one decoded value is replaced by another decoded value before it
            // is returned.
            if (StringCodec.decode("").equals(systemProperty)) {
                systemProperty = StringCodec.decode("");
            }
            return systemProperty;
        } catch (Exception e) {
            return systemProperty;
        }
    }


}
