/*
 * Returns SharedPreferences by name and keeps each instance in a static map for the life of the
 * process. When multi-process use is allowed and the current process name contains a decoded
 * marker, a ProviderPreferences is built; otherwise a NamedPreferences is built. Whether the
 * process counts as multi-process is worked out once from the ActivityManager process list and
 * then cached.
 */
package to.jp.df.download;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import androidx.core.content.ContextCompat;

public class SharedPrefsFactory {

    private static HashMap<String, SharedPreferences> prefsCache = new HashMap<String, SharedPreferences>();
    private static Boolean multiProcessCache = null;

    public static SharedPreferences getPreferences(Context context, String name) {
        // Multi-process use is allowed by default.
        return getPreferencesTimed(context, name, true);
    }

    public static SharedPreferences getPreferencesTimed(Context context, String name, boolean allowMultiProcess) {
        long startTime = System.currentTimeMillis();
        SharedPreferences prefs = createPreferences(context, name, allowMultiProcess);
        // The elapsed wall-clock time of the lookup or creation is logged only when
        // DebugConfig2.enabled is set.
        if (DebugConfig2.enabled) {
            long endTime = System.currentTimeMillis();
            long time = endTime - startTime;
            Log.i(StringCodec.decode(""), StringCodec.decode("") + name + StringCodec.decode("") + time);
        }
        return prefs;
    }


    private static SharedPreferences createPreferences(Context context, String name, boolean allowMultiProcess) {
        SharedPreferences prefs;
        // The cache is keyed by name alone, so the first call decides the implementation; a later
        // call with a different allowMultiProcess gets the cached instance unchanged.
        if (prefsCache.containsKey(name)) {
            prefs = prefsCache.get(name);
            return prefs;
        }

        // Multi-process access uses the provider-backed implementation,
        // otherwise the plain named preferences are used.
        if (allowMultiProcess && isMultiProcess(context)) {
            prefs = new ProviderPreferences(context, name);
        } else {
            prefs = new NamedPreferences(context, name);
        }

        prefsCache.put(name, prefs);
        return prefs;
    }

    private static boolean isMultiProcess(Context context) {

        // Computed only once; the pid of a running process does not change, so later calls reuse
        // the stored answer.
        if (multiProcessCache == null) {
            String processName = findProcessName(context, android.os.Process.myPid());
            // findProcessName returns null when the service or the process list is unavailable,
            // and "" when no entry matches the pid; both cases count as single-process.
            if (TextUtils.isEmpty(processName)) {
                // Can't retrieve the process name, assume we are single process...
                multiProcessCache = false;
            } else {
                String suffix = StringCodec.decode("");
                // indexOf >= 0 matches the marker anywhere in the process name, not only at its
                // end.
                multiProcessCache = processName.indexOf(suffix) >= 0;
            }
        }
        if (DebugConfig2.enabled)
            Log.i(StringCodec.decode(""), StringCodec.decode("") + multiProcessCache);
        return multiProcessCache;

    }

    private static String findProcessName(Context context, int pid) {
        ActivityManager am = null;
        try {
            am = ContextCompat.getSystemService(context, ActivityManager.class);
        } catch (Exception e) {
        }

        if (am == null) {
            return null;
        }

        List<ActivityManager.RunningAppProcessInfo> procInfos = null;
        try {
            procInfos = am.getRunningAppProcesses();
        } catch (Exception e) {
        }

        if (procInfos == null) {
            return null;
        }

        for (ActivityManager.RunningAppProcessInfo appProcess : procInfos) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }

        return "";
    }

}
