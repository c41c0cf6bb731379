/*
 * Gathers diagnostic text. It builds a JSON object holding the main looper thread's formatted
 * stack, and finds the formatted error state of a process.
 */
package to.jp.df.download;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class ThreadDumps {

    public static JSONObject mainThreadStack(boolean doSleep) throws JSONException {
        Looper l = Looper.getMainLooper();
        Thread t = l.getThread();
        StackTraceElement[] elems = t.getStackTrace();
        JSONObject o = new JSONObject();
        o.put(StringDecoder.decode(""), 1);
        o.put(StringDecoder.decode(""), StackTraces.format(elems));
        return o;
    }

    static String findAnrInfo(Context context, int pid) {
        ActivityManager.ProcessErrorStateInfo errInfo =
                ProcessErrorFinder.find(context, pid);
        int selfPid = android.os.Process.myPid();
        // Returns text only when the found entry belongs to this process, compared with myPid
        // rather than the pid argument. Otherwise it returns null.
        if(errInfo != null && selfPid == errInfo.pid) {
            return AnrFormatter.format(errInfo);
        }
        return null;
    }
}
