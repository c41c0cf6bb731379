package com.colibrow.daltedex.monitorcompat2.backgroundmonitor;

import android.content.Context;
import android.os.Process;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

import to.jp.df.download.Reporter;

/**
 * Measures the app's time out of the foreground and the CPU time its process used meanwhile; reports each
 * background period when the app comes back (stop: an activity paused, start: one resumed; ffa/ffg: the screen
 * went off / came back while in the background).
 */
public final class BackgroundStatMonitor {
    private static final BackgroundStatMonitor instance = new BackgroundStatMonitor();
    private Reporter reporter;
    private long backgroundSince;
    private long cpuAtBackground;
    private boolean screenOff;

    private BackgroundStatMonitor() {
    }

    public static BackgroundStatMonitor getInstance() {
        return instance;
    }

    public static BackgroundStatMonitor fff() {
        return instance;
    }

    public synchronized void init(Context context, Reporter reporter) {
        this.reporter = reporter;
    }

    /** Back in the foreground: report the background period, if any. */
    public synchronized void start() {
        if (backgroundSince == 0) {
            return;
        }
        long duration = SystemClock.elapsedRealtime() - backgroundSince;
        long cpu = Process.getElapsedCpuTime() - cpuAtBackground;
        backgroundSince = 0;
        if (reporter != null) {
            Map<String, Object> values = new HashMap<>();
            values.put("duration_ms", duration);
            values.put("cpu_ms", cpu);
            values.put("screen_off", screenOff);
            reporter.report("background_stat", values);
        }
        screenOff = false;
    }

    /** Out of the foreground. */
    public synchronized void stop() {
        if (backgroundSince == 0) {
            backgroundSince = SystemClock.elapsedRealtime();
            cpuAtBackground = Process.getElapsedCpuTime();
        }
    }

    /** The screen went off while the app is in the background. */
    public synchronized void ffa() {
        screenOff = true;
        stop();
    }

    /** The screen came back on. */
    public synchronized void ffg() {
    }
}
