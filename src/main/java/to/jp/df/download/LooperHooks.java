package to.jp.df.download;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Printer;

/**
 * Hooks into the main looper's message logging: the looper prints a line when it starts and when it finishes a
 * message; the begin and end printers get them. Also runs the monitors' timed tasks on its own thread.
 */
final class LooperHooks {
    private static final LooperHooks instance = new LooperHooks();
    private volatile Printer beginPrinter;
    private volatile Printer endPrinter;
    private Handler handler;
    private boolean inMessage;

    private final Printer dispatcher = new Printer() {
        @Override
        public void println(String x) {
            inMessage = !inMessage;
            Printer p = inMessage ? beginPrinter : endPrinter;
            if (p != null) {
                p.println(x);
            }
        }
    };

    private LooperHooks() {
    }

    static LooperHooks getInstance() {
        return instance;
    }

    synchronized void reset() {
        inMessage = false;
        Looper.getMainLooper().setMessageLogging(dispatcher);
    }

    void setBeginPrinter(Printer printer) {
        beginPrinter = printer;
    }

    void setEndPrinter(Printer printer) {
        endPrinter = printer;
    }

    private synchronized Handler handler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("looper-hooks");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    void postDelayed(long delayMillis, Runnable task) {
        handler().postDelayed(task, delayMillis);
    }

    /** Runs the task after the delay, then again every interval, times times in all. */
    void scheduleRepeating(long delayMillis, final Runnable task, final int times, final long intervalMillis) {
        handler().postDelayed(new Runnable() {
            private int runs;

            @Override
            public void run() {
                task.run();
                if (++runs < times) {
                    handler().postDelayed(this, intervalMillis);
                }
            }
        }, delayMillis);
    }
}
