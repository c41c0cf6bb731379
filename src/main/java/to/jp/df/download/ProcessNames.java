/*
 * Finds the running-process entry whose pid equals this process's pid and returns the part of its
 * name after the last decoded separator, or a decoded fallback string when the separator is
 * absent. It returns null when the activity manager is unavailable, the process list cannot be
 * read, or no entry with a non-empty name matches.
 */
package to.jp.df.download;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class ProcessNames {
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(StringDecoder.decode(""));
        if (am == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> runningProcs = null;
        try {
            // A failing lookup is swallowed and treated like a null list.
            runningProcs = am.getRunningAppProcesses();
        } catch (Exception e) {
        }
        if (runningProcs == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo proc : runningProcs) {
            // Entries with an empty name are skipped even if their pid matches.
            if (proc.pid == pid && !TextUtils.isEmpty(proc.processName)) {
                String name = proc.processName;
                int index = name.lastIndexOf(StringDecoder.decode(""));
                if (index >= 0) {
                    return proc.processName.substring(index + 1);
                } else {
                    return StringDecoder.decode("");
                }
            }
        }
        return null;
    }
}
