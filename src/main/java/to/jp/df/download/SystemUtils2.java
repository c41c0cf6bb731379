/*
 * Static device and process helpers: vendor checks on Build fields and on a value read from a
 * shell command, a one-time class presence probe, process name lookup, a description of the app's
 * own running task, and the cache directory path. getProcessName and isAvailable memoize results
 * in static fields, so the first successful answer holds for the life of the process. Most
 * failures are swallowed and turned into false, null or an empty string; getCachePath instead
 * throws NullPointerException.
 */
package to.jp.df.download;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class SystemUtils2 {

    /**
     * Cached result of getProcessName; once non-empty it is returned without any lookup.
     */
    private static String processName;

    private static boolean initialized = true;

    /**
     * True when BRAND starts with the prefix; otherwise true only when MANUFACTURER does. Example:
     * empty BRAND with a matching MANUFACTURER gives true. Any Throwable yields false.
     */
    public static boolean isVendorDevice() {
        boolean vendor = false;
        try {
            if (StringUtils2.isEmpty(Build.BRAND) || !Build.BRAND.toLowerCase().startsWith(StringCipher.decode(""))) {
                if (StringUtils2.isEmpty(Build.MANUFACTURER)) {
                    return vendor;
                }
                if (!Build.MANUFACTURER.toLowerCase().startsWith(StringCipher.decode(""))) {
                    return vendor;
                }
            }
            vendor = true;
        } catch (Throwable ignored) {
        }
        return vendor;
    }

    /**
     * An empty argument is replaced by the value read from the system; when that still lacks the
     * prefix, the Build-based check decides.
     */
    public static boolean matchesVendor(String vendor) {
        if (TextUtils.isEmpty(vendor)) {
            vendor = getSystemProperty();
        }
        if (!TextUtils.isEmpty(vendor) && vendor.toLowerCase().startsWith(StringCipher.decode(""))) {
            return true;
        }
        return isVendorDevice();
    }

    public static String getSystemProperty() {
        return execAndReadLine(StringCipher.decode(""));
    }

    /**
     * Runs a command built from a fixed prefix plus param and returns only the first line of its
     * output, or null on any failure or when the output is empty.
     */
    private static String execAndReadLine(String param) {
        String result = null;
        BufferedReader bReader = null;
        try {
            Process process = Runtime.getRuntime().exec(StringCipher.decode("") + param);
            bReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            result = bReader.readLine();
            bReader.close();
        } catch (Throwable t) {
            Logger3.logError(StringCipher.decode(""), StringCipher.decode("") + param, t);
        } finally {
            if (null != bReader) {
                try {
                    bReader.close();
                } catch (IOException e) {
                    Logger3.logError(StringCipher.decode(""), StringCipher.decode(""), e);
                }
            }
        }
        return result;
    }

    /**
     * Memo for isAvailable: classChecked marks that the probe ran, classFound holds its outcome.
     */
    public static boolean classChecked = false;
    public static boolean classFound = false;

    /**
     * Probes once; a missing class is cached as false, so later calls never retry.
     */
    public static boolean isAvailable() {
        if (!classChecked) {
            try {
                Class cs;

                cs = Class.forName(StringCipher.decode(""));
                if (cs != null) {
                    classFound = true;
                    classChecked = true;
                    return classFound;
                }
            } catch (Exception ignored) {
            }
            classChecked = true;
        }
        return classFound;
    }

    /**
     * Because && binds tighter than ||, this is true when DISPLAY contains the marker, or when
     * USER equals the given value.
     */
    public static boolean isCustomRom() {
        return !StringUtils2.isEmpty(Build.DISPLAY)
                && Build.DISPLAY.indexOf(StringCipher.decode("")) >= 0
                || !StringUtils2.isEmpty(Build.USER) && Build.USER.equals(StringCipher.decode(""));
    }

    /**
     * Null process name gives false.
     */
    public static boolean isChildProcess(final Context context) {
        String processName = getProcessName(context);
        return processName != null && processName.endsWith(StringCipher.decode(""));
    }

    /**
     * False for names containing the marker; otherwise true only for an exact match with the
     * package name.
     */
    public static boolean isMainProcess(final Context context) {
        String processName = getProcessName(context);
        if (processName != null && processName.contains(StringCipher.decode(""))) {
            return false;
        } else //noinspection RedundantIfStatement
            if (processName != null && processName.equals(context.getPackageName())) {
                return true;
            } else {
                return false;
            }
    }

    public static String getProcessName(final Context context) {
        if (!StringUtils2.isEmpty(processName)) {
            return processName;
        }
        try {
            int pid = android.os.Process.myPid();
            // Any exception here, including a null process list, falls through to the file-based
            // lookup.
            ActivityManager am = (ActivityManager) context.getSystemService(StringCipher.decode(""));

            for (ActivityManager.RunningAppProcessInfo rapi : am.getRunningAppProcesses()) {
                if (rapi.pid == pid) {
                    if (Logger3.isDebugEnabled()) {
                        Logger3.logDebug(StringCipher.decode(""), StringCipher.decode("") + rapi.processName);
                    }
                    processName = rapi.processName;
                    return processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // fall back to reading the name from a file
        processName = readProcessNameFromFile();
        return processName;
    }

    private static String readProcessNameFromFile() {
        BufferedReader reader = null;

        try {
            reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(StringCipher.decode("")
                            + android.os.Process.myPid() + StringCipher.decode("")), StringCipher.decode("")));
            StringBuilder processName = new StringBuilder();
            int c;
            // Stops at end of stream (-1) or at the first zero char, so any trailing zero padding
            // is left out of the name.
            while ((c = reader.read()) > 0) {
                processName.append((char) c);
            }
            if (Logger3.isDebugEnabled()) {
                Logger3.logDebug(StringCipher.decode(""), StringCipher.decode("") + processName.toString());
            }
            return processName.toString();
        } catch (Throwable t) {
            return null;
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {
            }
        }
    }

    public static String getTopTaskInfo(final Context context) {
        try {
            if (context == null) {
                return "";
            }

            ActivityManager activityManager = (ActivityManager) context.getSystemService(StringCipher.decode(""));
            // Looks at up to 5 tasks and describes the first whose base activity belongs to this
            // package.
            List<ActivityManager.RunningTaskInfo> activities = activityManager.getRunningTasks(5);

            if (activities == null) {
                return "";
            }

            String packageName = context.getPackageName();

            StringBuilder builder = new StringBuilder();
            for (ActivityManager.RunningTaskInfo info : activities) {
                if (info == null) {
                    continue;
                }

                if (info.baseActivity == null) {
                    continue;
                }

                // A null topActivity throws here; the catch below then turns it into an empty
                // result.
                if (packageName.equals(info.baseActivity.getPackageName())) {
                    builder.append(StringCipher.decode("")).append(info.id)
                            .append(" ").append(StringCipher.decode("")).append(info.description)
                            .append(" ").append(StringCipher.decode("")).append(info.numActivities)
                            .append(" ").append(StringCipher.decode("")).append(info.numRunning)
                            .append(" ").append(StringCipher.decode("")).append(info.topActivity.toString())
                            .append(" ").append(StringCipher.decode("")).append(info.baseActivity.toString());
                    return builder.toString();
                }
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    /**
     * Uses the cache directory when available, otherwise a private directory whose name includes
     * the package name; an empty or missing path throws NullPointerException rather than returning
     * null.
     */
    public static String getCachePath(final Context context) throws NullPointerException {
        if (context == null) {
            throw new NullPointerException(StringCipher.decode(""));
        }
        String path = null;
        try {
            if (context.getCacheDir() != null) {
                path = context.getCacheDir().getPath();
            } else {
                File file = context.getDir(StringCipher.decode("") + context.getPackageName() + StringCipher.decode(""),
                        Context.MODE_PRIVATE);
                if (file != null) {
                    path = file.getPath();
                }
            }
        } catch (Throwable ignored) {
        }

        if (StringUtils2.isEmpty(path)) {
            throw new NullPointerException(StringCipher.decode(""));
        }
        return path;
    }

}
