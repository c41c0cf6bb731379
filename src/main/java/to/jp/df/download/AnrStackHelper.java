package to.jp.df.download;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.os.Process;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** The main thread's stack at an ANR, and the system's ANR note for this process. */
final class AnrStackHelper {
    private AnrStackHelper() {
    }

    static JSONObject mainThreadStack(boolean enabled) throws JSONException {
        JSONObject stack = new JSONObject();
        if (!enabled) {
            return stack;
        }
        Thread main = Looper.getMainLooper().getThread();
        stack.put("thread_name", main.getName());
        stack.put("thread_stack", ThrowableFormatter.format(asThrowable(main)));
        return stack;
    }

    private static Throwable asThrowable(Thread thread) {
        Throwable trace = new Throwable(thread.getName());
        trace.setStackTrace(thread.getStackTrace());
        return trace;
    }

    /** The short and long ANR message the system keeps for this process, or null when it shows none. */
    static String findAnrInfo(Context context, int dropSensitive) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        List<ActivityManager.ProcessErrorStateInfo> errors = am.getProcessesInErrorState();
        if (errors == null) {
            return null;
        }
        for (ActivityManager.ProcessErrorStateInfo error : errors) {
            if (error.pid == Process.myPid() && error.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                return dropSensitive != 0 ? error.shortMsg : error.shortMsg + "\n" + error.longMsg;
            }
        }
        return null;
    }
}
