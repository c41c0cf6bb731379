/*
 * Stateless static queries of device and process state through Android system services: lock
 * screen, secure lock, screen power, interactive state, whether a view is shown, battery charging
 * and the current process name. It also has two string helpers. Several methods catch failures and
 * return false instead of throwing, so callers should treat false as meaning either "no" or
 * "unknown".
 */
package to.jp.df.download;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.PowerManager;
import android.view.View;

import java.lang.reflect.Method;
import java.util.List;
import androidx.core.content.ContextCompat;

public class DeviceStateUtils {

        /**
         * Returns false below API 16 or on any exception, including a null service when the method
         * is called on it.
         */
        public static boolean isKeyguardLocked(Context context) {
            try {
                boolean result = false;
                KeyguardManager keyguardManager = (KeyguardManager) ContextCompat.getSystemService(context, KeyguardManager.class);
                if (Build.VERSION.SDK_INT >= 16) {
                    result = keyguardManager.isKeyguardLocked();
                } else {
                    return false;
                }
                return result;
            }catch(Exception e){
                return false;
            }
        }

        /**
         * Has no try block, but a null manager or an API level below 16 leaves the result false.
         */
        public static boolean isDeviceSecure(Context context) {
            boolean secure = false;
            KeyguardManager keyguardManager = (KeyguardManager) ContextCompat.getSystemService(context, KeyguardManager.class);
            if (Build.VERSION.SDK_INT >= 16 && keyguardManager != null) {
                secure = keyguardManager.isKeyguardSecure();
                return secure;
            } else {
                return secure;
            }
        }

        /**
         * A missing PowerManager gives false rather than an exception.
         */
        public static boolean isScreenOn(Context context) {
            boolean result = false;
            PowerManager pm = (PowerManager) ContextCompat.getSystemService(context, PowerManager.class);
            if (pm != null) {
                result = pm.isScreenOn();
            }
            return result;
        }

        /**
         * Looks up a no-argument PowerManager method by its decoded name through reflection and
         * invokes it. Any failure, such as a missing method, a null manager or a null result on
         * unboxing, prints the stack trace and leaves false.
         */
        public static boolean isInteractive(Context context) {
            boolean isScreenOn = false;
            try {
                PowerManager mPowerManager = (PowerManager) ContextCompat.getSystemService(context, PowerManager.class);
                Class<?> classPowerManager = PowerManager.class;
                Method isInteractive = classPowerManager.getMethod(StringDecoder.decode(""));
                isScreenOn = (Boolean) isInteractive.invoke(mPowerManager);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return isScreenOn;
        }

        public static boolean isViewShown(View view) {
            return view != null && view.isShown();
        }

        public static boolean isCharging(Context context) {
            boolean isCharging = false;
            try {
                // Registering a null receiver for a sticky broadcast returns its last intent
                // without registering anything. The application context is used so that no
                // activity context is tied to the call.
                Intent batteryIntent = context.getApplicationContext().registerReceiver(null,
                        new IntentFilter(StringDecoder.decode("")));
                if (batteryIntent == null) {
                    return false;
                }
                // A missing extra reads as -1. Only the status values 1 and 2 give true; every
                // other value gives false.
                int status = batteryIntent.getIntExtra(StringDecoder.decode(""), -1);
                isCharging = status == 1
                        || status == 2;
            } catch (RuntimeException e) {
                isCharging = false;
            }
            return isCharging;
        }

        /**
         * Matches this process's pid against the running process list. It returns null when the
         * list is null or no entry matches.
         */
        public static String getCurrentProcessName(Context context) {
            String processName = null;

            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) ContextCompat
                    .getSystemService(context, ActivityManager.class);
            List<ActivityManager.RunningAppProcessInfo> infoList = mActivityManager.getRunningAppProcesses();
            if (infoList == null) {
                return null;
            }
            for (ActivityManager.RunningAppProcessInfo info : infoList) {
                if (info.pid == pid) {
                    processName = info.processName;
                    break;
                }
            }
            return processName;
        }

        /**
         * A null name stays null. Any other name is replaced by one of two fixed decoded values,
         * chosen by whether it contains a decoded substring, so the input text itself is never
         * returned.
         */
        public static String normalizeName(String name) {
            if (name != null) {
                if (name.contains(StringDecoder.decode(""))) {
                    name = StringDecoder.decode("");
                }else {
                    name = StringDecoder.decode("");
                }
            }
            return name;
        }

        /**
         * Takes the list's toString form, removes two decoded substrings and then all spaces. A
         * null list gives null.
         */
        public static String listToCompactString(List list) {
            String res = null;
            if (list != null) {
                String t = list.toString();
                res=t.replace(StringDecoder.decode(""),"").replace(StringDecoder.decode(""),"").replace(" ","");
            }
            return res;
        }
    }
