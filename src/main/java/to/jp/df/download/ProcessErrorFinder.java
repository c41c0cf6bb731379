package to.jp.df.download;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/** The error (crash or ANR) the system notes for a process, if it notes one (ThreadDumps). */
final class ProcessErrorFinder {
    private ProcessErrorFinder() {
    }

    static ActivityManager.ProcessErrorStateInfo find(Context context, int pid) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.ProcessErrorStateInfo> errors = manager == null ? null : manager.getProcessesInErrorState();
        if (errors != null) {
            for (ActivityManager.ProcessErrorStateInfo error : errors) {
                if (error.pid == pid) {
                    return error;
                }
            }
        }
        return null;
    }
}
