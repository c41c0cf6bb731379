/*
 * Observes a log directory and, when a file whose name contains a fixed marker is closed after
 * writing, passes its full path to CrashLogScanner.reportLog with type 200. After each report,
 * events are ignored until ResetThread ends a 5-second cooldown.
 */
package to.jp.df.download;

import android.os.FileObserver;
import android.os.SystemClock;
import android.text.TextUtils;

public class LogDirObserver extends FileObserver {
    private final CrashLogScanner owner;
    private final int delayMs = 5000;
    /**
     * Cleared when an event is accepted and set again only by ResetThread.
     */
    private volatile boolean canTrigger = true;

    public LogDirObserver(CrashLogScanner owner, String logDir, int logType) {
        super(logDir, logType);

        if (owner == null || TextUtils.isEmpty(logDir)) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }

        this.owner = owner;
    }

    @Override
    public void onEvent(int i, String s) {
        if (canTrigger && i == FileObserver.CLOSE_WRITE && !TextUtils.isEmpty(s) && s.contains(StringDecoder.decode(""))
                && owner != null
        ) {
            canTrigger = false;
            // reportLog runs right here on the observer's event thread, so the 5-second cooldown
            // counts from when it returns.
            owner.reportLog(200, StringDecoder.decode("") + s, 80);
            (new ResetThread(delayMs)).start();
        }
    }

    /**
     * Sleeps its delay, then re-enables the outer observer.
     */
    final class ResetThread extends Thread {
        private int delayMs;

        ResetThread(int delayMs) {
            this.delayMs = delayMs;
        }

        @Override
        public void run() {
            SystemClock.sleep(delayMs);
            canTrigger = true;
        }
    }
}
