/*
 * Watches the main looper for slow and frozen messages. The looper side calls onFrameStart and
 * onFrameEnd around each dispatched message, setting the shared frame fields that MonitorThread
 * polls. Each check (checkOnce) feeds a time sample to every active LagSession, seeding the active
 * list from the watch list built at construction, and reports a lag through the listener when a
 * session finishes a measurement at or above lagThreshold. A message still running after 3000 ms
 * is reported once as a FREEZE. When a session was tracking a message that has just ended, that
 * message is marked pending and finished at its end time.
 */
package to.jp.df.download;

import android.os.Looper;
import android.util.Log;

import com.colibrow.daltedex.monitorcompat2.loopermonitor.LooperMonitor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Main-looper watchdog. A background thread samples the message currently being dispatched and reports
 * lags and freezes to the {@link LagListener}.
 */
class LagDetector {
    /**
     * Asks the listener how to classify each stack frame for the sessions; without a listener
     * every frame counts as INAPP.
     */
    private LagSession.MethodTypeResolver frameClassifier = new LagSession.MethodTypeResolver() {
        @Override
        public LooperMonitor.METHOD_TYPE resolveMethodType(StackTraceElement ste) {
            if (listener != null) {
                return listener.getMethodType(ste);
            }
            return LooperMonitor.METHOD_TYPE.INAPP;
        }
    };
    /**
     * Sessions built once in the constructor, three per reporter key; checkOnce copies them into
     * activeList whenever that list is empty.
     */
    private final ArrayList<LagSession> watchList = new ArrayList<LagSession>();
    private final ArrayList<LagSession> activeList = new ArrayList<LagSession>();
    private LooperMonitor.Settings settings;
    private LagListener listener;
    private boolean running;
    /**
     * Id of a finished message that an active session was tracking, 0 meaning none; set by
     * markPending on the looper thread and consumed by checkOnce on the monitor thread.
     */
    private long pendingFrame;
    private long frameStartNanos;
    private boolean frameActive;
    /**
     * Limits the freeze report to once per message; onFrameStart resets it.
     */
    private boolean freezeReported;
    /**
     * End time of the pending message, used as its sample time so the measured duration stops when
     * the message actually finished.
     */
    private long lagStartNanos;
    private long frameId;
    private long lastFlushNanos;

    private final Object pauseLock = new Object();
    /**
     * MonitorThread waits on checkLock between checks; onFrameEnd and checkOnce notify it so a
     * finished message is handled without waiting out the interval.
     */
    private final Object checkLock = new Object();

    LagDetector(LooperMonitor.Settings settings, LagListener listener, Reporter reporter) {
        this.settings = settings;
        this.listener = listener;

        // With no keys watchList stays empty, so checks can still report freezes but no session
        // lags.
        List<String> reportKeys = reporter.getKeys();
        if (reportKeys != null && reportKeys.size() > 0) {
            for (String key : reportKeys) {
                watchList.add(new LagSession(Looper.getMainLooper(), new ElapsedCheck(frameClassifier, key), key));
                watchList.add(new LagSession(Looper.getMainLooper(), new LagStackTraceMonitor(frameClassifier, key), key));
                watchList.add(new LagSession(Looper.getMainLooper(), new DurationCheck(frameClassifier, key), key));
            }
        }
        // Setting running before the thread starts keeps its first loop from dropping the sessions
        // and parking on pauseLock.
        wakeUp();
        new MonitorThread(StringDecoder.decode("")).start();
    }

    /**
     * Only the first call after a pause notifies; the flag makes repeated calls no-ops.
     */
    void wakeUp() {
        if (running) {
            return;
        }
        running = true;
        synchronized (pauseLock) {
            pauseLock.notify();
        }
    }

    /**
     * Only clears the flag; the monitor thread notices at the top of its next loop, then drops the
     * sessions and waits.
     */
    void pause() {
        if (!running) {
            return;
        }
        running = false;
    }

    void onFrameStart(long messageId, long startNanos) {
        if (MonitorConfig.getInstance().isDebugEnabled()) {
            Log.i(StringDecoder.decode(""), String.format(StringDecoder.decode(""), messageId));
        }
        frameId = messageId;
        frameActive = true;
        frameStartNanos = startNanos;
        freezeReported = false;
    }

    /**
     * If an active session was tracking this message it becomes pending and the monitor thread is
     * woken to finish it at endNanos; otherwise the active sessions are dropped.
     */
    void onFrameEnd(long messageId, long endNanos) {
        if (MonitorConfig.getInstance().isDebugEnabled()) {
            Log.i(StringDecoder.decode(""), String.format(StringDecoder.decode(""), messageId));
        }
        frameActive = false;
        long startNanos = System.nanoTime();
        markPending(messageId);
        if (pendingFrame > 0) {
            lagStartNanos = endNanos;
            synchronized (checkLock) {
                checkLock.notify();
            }
            long elapsed = System.nanoTime() - startNanos;
            // Logs the wakeup when it took more than 5 ms (5,000,000 ns).
            if (elapsed > 5000000L) {
                Log.i(MonitorLog.TAG, String.format(StringDecoder.decode(""), elapsed / 1000000.0));
            }
        } else {
            if (activeList.size() > 0) {
                synchronized (activeList) {
                    clearActive();
                }
            }
        }
    }

    /**
     * Reports every active session still on messageId, then resets each one so it can be reused
     * for the next message.
     */
    private void processFrames(long messageId) {
        if (MonitorConfig.getInstance().isDebugEnabled() && activeList.size() > 0) {
            Log.i(StringDecoder.decode(""), String.format(StringDecoder.decode(""), activeList.size()));
        }
        for (LagSession s : activeList) {
            if (s.isRepeatedMessage(messageId)) {
                reportLag(s);
            }
            s.reset();
        }
    }

    /**
     * Handles the pending message only when the first active session tracks that same id,
     * returning true so the thread skips its interval wait. Flushing first samples at
     * lagStartNanos and consumes pendingFrame before sessions are reported and reset.
     */
    private boolean tryReportPending() {
        synchronized (activeList) {
            if (activeList.size() == 0) {
                clearActive();
                return false;
            }
            long smid = activeList.get(0).getMessageId();
            if (smid == 0 || pendingFrame != smid) {
                return false;
            }
            if (MonitorConfig.getInstance().isDebugEnabled()) {
                Log.i(StringDecoder.decode(""), String.format(StringDecoder.decode(""), smid));
            }
            flush();
            processFrames(smid);
            pendingFrame = 0;
            return true;
        }
    }

    /**
     * Resets each session before dropping it and forgets any pending message.
     */
    private void clearActive() {
        if (MonitorConfig.getInstance().isDebugEnabled() && (pendingFrame > 0 || activeList.size() > 0)) {
            Log.i(StringDecoder.decode(""), String.format(StringDecoder.decode(""), activeList.size(), pendingFrame));
        }
        pendingFrame = 0;
        synchronized (activeList) {
            for (LagSession s : activeList) {
                s.reset();
            }
            activeList.clear();
        }
    }

    /**
     * Loops over a copy so the list lock is not held while scanning; the first matching session
     * wins.
     */
    private void markPending(long frameId) {
        ArrayList<LagSession> snapshot;
        synchronized (activeList) {
            snapshot = new ArrayList<LagSession>(activeList);
        }
        for (LagSession ls : snapshot) {
            if (ls == null) {
                continue;
            }
            if (frameId == ls.getMessageId() && ls.isRepeatedMessage(ls.getMessageId())) {
                pendingFrame = frameId;
                break;
            }
        }
        if (MonitorConfig.getInstance().isDebugEnabled() && activeList.size() > 0) {
            Log.i(StringDecoder.decode(""), String.format(StringDecoder.decode(""), frameId, activeList.size(), pendingFrame));
        }
    }

    /**
     * Prefers the stack last captured by a NORMAL session on this message, otherwise captures the
     * main thread's stack at report time.
     */
    private void reportFreeze(long messageId, double durationMs) {
        if (listener == null) {
            return;
        }
        StackTraceElement[] stack = null;
        for (LagSession s : activeList) {
            if (s.isRepeatedMessage(messageId) && s.getLagType() == LooperMonitor.LAG_TYPE.NORMAL) {
                stack = s.getLastStack();
                break;
            }
        }
        if (stack == null) {
            stack = Looper.getMainLooper().getThread().getStackTrace();
        }
        listener.onLagDetected(messageId, LooperMonitor.LAG_TYPE.FREEZE, stack, durationMs);
    }

    /**
     * Lags below settings.lagThreshold ms are dropped; with a threshold of 200, a session
     * measuring 150 ms reports nothing.
     */
    private void reportLag(LagSession s) {
        double elapsedMs = ProcessUtils.toMillis(s.getDurationNanos());
        if (listener != null && elapsedMs >= settings.lagThreshold) {
            if (MonitorConfig.getInstance().isDebugEnabled()) {
                listener.onLagDetail(5, s.describe());
            }
            listener.onLagDetected(s.getMessageId(), s.getLagType(), s.getLastStack(), elapsedMs);
        }
    }

    /**
     * True only when both the current message and the last flush are more than 5000 ms old; a
     * message 6 s old with a flush 1 s ago gives min(6000, 1000) = 1000, so not timed out.
     */
    private boolean isTimedOut() {
        return Math.min(
                TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - frameStartNanos),
                TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - lastFlushNanos)
        ) > 5000;
    }

    /**
     * Holding the list lock keeps checkOnce from racing clearActive on the looper thread.
     */
    private void flush() {
        synchronized (activeList) {
            checkOnce();
        }
    }

    private void checkOnce() {
        long effectiveFrameId = frameId;
        long nowNanos;
        boolean isPendingFrame = false;

        // A pending finished message takes priority and is sampled at its end time; otherwise a
        // running message is sampled at the current time.
        if (pendingFrame > 0) {
            isPendingFrame = true;
            effectiveFrameId = pendingFrame;
            nowNanos = lagStartNanos;
            // Consumed here so the same finished message is sampled only once.
            pendingFrame = 0;
        } else if (frameActive) {
            isPendingFrame = false;
            nowNanos = 0;
        } else {
            // Nothing is being dispatched and no finished message is waiting to be matched.
            return;
        }

        // Stale state, as isTimedOut defines it, drops every session instead of reporting old
        // data.
        if (isTimedOut()) {
            activeList.clear();
            return;
        }

        if (MonitorConfig.getInstance().isDebugEnabled()) {
            Log.i(StringDecoder.decode(""), String.format(StringDecoder.decode(""), frameActive, effectiveFrameId, pendingFrame, isPendingFrame));
        }

        if (nowNanos == 0) {
            nowNanos = System.nanoTime();
        }

        // Measured from message start even for a pending message; one that started 3200 ms ago is
        // reported once as a FREEZE unless timed out.
        double durationMs = ProcessUtils.toMillis(System.nanoTime() - frameStartNanos);
        if (durationMs >= 3000 && !freezeReported && !isTimedOut()) {
            reportFreeze(effectiveFrameId, durationMs);
            freezeReported = true;
        }

        // Iterates a copy so watch-list sessions can be appended to activeList during the pass.
        ArrayList<LagSession> snapshot = new ArrayList<LagSession>(activeList);
        if (snapshot.size() == 0) {
            // Seed the active list from the watch list when it is empty.
            for (LagSession s : watchList) {
                snapshot.add(s);
            }
            activeList.addAll(snapshot);
        }

        for (LagSession s : snapshot) {
            // A true result means the session finished a measurement; it is reported while still
            // on this message, then restarted from nowNanos.
            if (s.recordSample(nowNanos, effectiveFrameId, isPendingFrame)) {
                if (s.isRepeatedMessage(effectiveFrameId) && !isTimedOut()) {
                    reportLag(s);
                }
                s.begin(nowNanos);
            }
        }

        // After a finished message is sampled, the sessions are dropped and the waiting thread is
        // woken, so the next message starts fresh.
        if (isPendingFrame) {
            clearActive();
            synchronized (checkLock) {
                checkLock.notify();
            }
        }

        if (isTimedOut()) {
            activeList.clear();
        }
    }

    class MonitorThread extends Thread {
        private long lastReport;

        MonitorThread(String name) {
            super(name);
        }

        @Override
        public void run() {
            while (true) {
                // Paused: drop the sessions and block until wakeUp; an interrupt just resumes the
                // loop.
                if (!running) {
                    clearActive();
                    try {
                        synchronized (pauseLock) {
                            pauseLock.wait();
                        }
                    } catch (InterruptedException e) {
                        // ignore
                    }
                }
                // wait until a message is being dispatched, sleeping for the check interval between tries
                do {
                    // While no message is running, keep handling pending messages, waiting up to
                    // checkInterval ms or until notified between tries.
                    if (!tryReportPending()) {
                        try {
                            synchronized (checkLock) {
                                checkLock.wait(settings.checkInterval);
                            }
                        } catch (InterruptedException ex) {
                            // ignore
                        }
                    }
                } while (!frameActive);
                tryReportPending();
                long currentTime = System.nanoTime();
                // Intervals of 10 ms or more wait on checkLock after each flush. Shorter ones skip
                // the wait and flush only after checkInterval * 1,000,000 ns, so 5 ms allows at
                // most one flush per 5,000,000 ns.
                if (settings.checkInterval >= 10) {
                    try {
                        flush();
                        lastFlushNanos = System.nanoTime();
                        if (MonitorConfig.getInstance().isDebugEnabled()) {
                            Log.i(StringDecoder.decode(""), String.format(StringDecoder.decode(""), (System.nanoTime() - currentTime) / 1000000.0));
                        }
                        synchronized (checkLock) {
                            checkLock.wait(settings.checkInterval);
                        }
                    } catch (InterruptedException e) {
                        // ignore
                    }
                } else {
                    if (currentTime - lastReport >= settings.checkInterval * 1000000) {
                        lastReport = currentTime;
                        long flushStart = System.nanoTime();
                        flush();
                        lastFlushNanos = System.nanoTime();
                        if (MonitorConfig.getInstance().isDebugEnabled()) {
                            Log.i(StringDecoder.decode(""), String.format(StringDecoder.decode(""), (System.nanoTime() - flushStart) / 1000000.0));
                        }
                    }
                }
            }
        }
    }

}
