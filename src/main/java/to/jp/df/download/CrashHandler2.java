/*
 * Installs one process-wide uncaught-exception handler that throttles, filters and reports
 * crashes, then passes each crash on to the handler that was installed before it. The first
 * getInstance call builds it, takes over the default handler and starts a background thread that
 * takes it back at random intervals. On a crash, the configured CrashListener2 decides whether to
 * intercept. If so, every registered ReportCallback and then the listener set through setListener
 * receive it.
 */
package to.jp.df.download;

import android.os.SystemClock;

import com.bytedance.tea.crash.c;

import java.util.HashSet;
import java.util.List;
import java.util.Random;

public class CrashHandler2 implements Thread.UncaughtExceptionHandler {
    private static CrashHandler2 instance;
    private CrashListener listener;
    private long lastReportTime = -1;
    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Handlers found installed over this one after the first capture are collected here.
     */
    private HashSet<Thread.UncaughtExceptionHandler> otherHandlers = new HashSet<>();

    private CrashHandler2() {
        captureDefaultHandler();
        startWatchdog();
    }

    // Periodically re-installs this handler in case another one replaced it.
    private void startWatchdog() {
        try {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        Random random = new Random();
                        while (true) {
                            SystemClock.sleep(Math.abs(random.nextLong()) % 5000);
                            captureDefaultHandler();
                        }
                    } catch (Throwable ignored) {
                    }
                }
            }.start();
        } catch (Throwable ignored) {
        }
    }

    public static CrashHandler2 getInstance() {
        if (instance == null) {
            instance = new CrashHandler2();
        }
        return instance;
    }

    public void setListener(CrashListener listener) {
        this.listener = listener;
    }

    private void captureDefaultHandler() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Only the first handler seen becomes defaultHandler, the one crashes are chained to;
        // later replacements go into otherHandlers, and this handler is put back on top.
        if (current != this) {
            Thread.setDefaultUncaughtExceptionHandler(this);
            if (defaultHandler == null) {
                defaultHandler = current;
            } else {
                otherHandlers.add(current);
            }
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        boolean intercept;
        // Crashes within 20 seconds of the last one are ignored.
        if ((SystemClock.uptimeMillis() - lastReportTime) < 20_000) {
            return;
        }

        // The report uses wall-clock time, while throttling uses uptimeMillis, which clock changes
        // do not affect.
        long crashTime = System.currentTimeMillis();
        try {
            // Set before any listener runs, so a crash thrown again from inside reporting within
            // 20 s is dropped by the check above.
            lastReportTime = SystemClock.uptimeMillis();
            intercept = shouldIntercept(t, e);
            if (intercept) {
                c type = c.b;
                notifyListeners(t, e);
                if (intercept && listener != null) {
                    // listener.shouldReport gets the final say after the intercept check.
                    if (listener.shouldReport(e)) {
                        listener.onCrash(crashTime, t, e);
                        ErrorLogger.log(StringDecoder.decode("") + e.toString());
                    }
                }
            }
        } catch (Throwable ex) {
            ErrorLogger.log(ex);
        } finally {
            // Runs even when reporting throws, so the previous handler still sees the crash;
            // throttled crashes return earlier and never reach it.
            chainToDefault(t, e);
        }
    }

    private boolean shouldIntercept(Thread t, Throwable e) {
        CrashListener2 crashListener = AppConfig.getInstance().getCrashListener();
        if (crashListener != null) {
            boolean allow;
            try {
                allow = crashListener.shouldHandle(e, t);
                return allow;
            } catch (Throwable ignored) {
                // If guard logic fails, fall back to forwarding the report.
            }
        }
        return true;
    }

    private void notifyListeners(Thread t, Throwable e) {
        List<ReportCallback> callbacks = AppConfig.getInstance().getReportCallbacks();
        c type = c.b;
        // A callback that throws is logged, and the remaining callbacks still run.
        for (ReportCallback callback : callbacks) {
            try {
                callback.onReport(type, ThrowableFormatter.format(e), t);
            } catch (Throwable ex) {
                ErrorLogger.warn(ex);
            }
        }
    }

    private void chainToDefault(Thread t, Throwable e) {
        if (defaultHandler != null && defaultHandler != this) {
            defaultHandler.uncaughtException(t, e);
        }
    }
}
