package to.jp.df.download;

import android.content.SharedPreferences;

/**
 * Lets SPApplyPointCut take a SharedPreferences.Editor.apply() out of QueuedWork: a registered editor is
 * committed at once instead, so no pending apply is left for the activity's pause/stop to wait on.
 */
public final class LatchReflector {
    public static boolean debugLogs = false;

    private static final LatchReflector instance = new LatchReflector();

    private LatchReflector() {
    }

    public static LatchReflector getInstance() {
        return instance;
    }

    public boolean isSupported() {
        return true;
    }

    public boolean isTarget(Object target) {
        return target instanceof SharedPreferences.Editor;
    }

    public void registerObject(Object target) {
        ((SharedPreferences.Editor) target).commit();
    }
}
