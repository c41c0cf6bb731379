/*
 * Finds and caches the name of the current process. It first matches its pid against the
 * ActivityManager's running-process list. Failing that, it reads a per-pid file whose path is
 * built from decoded parts. isSecondaryProcess and isMainProcess share the cached name and
 * classify the process by suffix, by substring, or by equality with the package name.
 */
package com.bytedance.sdk.adnet.d;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import to.jp.df.download.StringDecoder;

public class ProcessNameUtils {
    /**
     * Cached result; while it is null or empty, each getProcessName call repeats the lookup.
     */
    private static String processName = null;

    public static boolean isSecondaryProcess(Context context) {
        String processName = getProcessName(context);
        // A null name counts as not secondary.
        return processName != null && (processName.endsWith(StringDecoder.decode("")) || processName.endsWith(StringDecoder.decode("")));
    }

    public static boolean isMainProcess(Context context) {
        String processName = getProcessName(context);
        // A name containing the decoded marker is rejected before the package-name comparison; a
        // null name also yields false.
        if (processName != null && processName.contains(StringDecoder.decode(""))) {
            return false;
        }
        return processName != null && processName.equals(context.getPackageName());
    }

    public static String getProcessName(Context context) {
        String str = processName;
        if (!TextUtils.isEmpty(str)) {
            return str;
        }
        try {
            int myPid = Process.myPid();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(StringDecoder.decode(""));
            // A null process list throws inside the try and, like any other exception here, falls
            // through to the file fallback.
            for (ActivityManager.RunningAppProcessInfo next : activityManager.getRunningAppProcesses()) {
                if (next.pid == myPid) {
                    processName = next.processName;
                    return processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // May store null, in which case the next call tries both lookups again.
        processName = readProcessNameFromProc();
        return processName;
    }

    private static String readProcessNameFromProc() {
        BufferedReader bufferedReader = null;
        try {
            StringBuilder sb = new StringBuilder();
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(new StringBuilder().append(StringDecoder.decode("")).append(Process.myPid()).append(StringDecoder.decode("")).toString()), StringDecoder.decode("")));
            while (true) {
                int read = bufferedReader.read();
                // Stops at end of stream (-1) or at the first NUL character (0), so a
                // NUL-terminated name comes back without padding.
                if (read <= 0) {
                    break;
                }
                sb.append((char) read);
            }
            String sb2 = sb.toString();
            try {
                bufferedReader.close();
            } catch (Exception e) {
            }
            return sb2;
        } catch (Throwable th) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e4) {
                }
            }
            // Any failure, including a missing file, returns null rather than throwing.
            return null;
        }
    }
}
