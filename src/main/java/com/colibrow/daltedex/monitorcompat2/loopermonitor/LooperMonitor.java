package com.colibrow.daltedex.monitorcompat2.loopermonitor;

import android.content.Context;

import to.jp.df.download.LagListener;
import to.jp.df.download.LooperLagMonitor;
import to.jp.df.download.Reporter;

/**
 * Watches the main looper: every message it dispatches is timed (LooperLagMonitor) and sampled while it runs
 * (LagDetector); slow messages and freezes go to the LagListener.
 */
public final class LooperMonitor {
    /** What kind of slowness a report is about. */
    public enum LAG_TYPE {
        NORMAL, API, ROOT, FREEZE
    }

    /** Whose code a stack frame is. */
    public enum METHOD_TYPE {
        SYSTEM, INAPP, INAPP_WILDCARD
    }

    /** Thresholds of the sampler: a lag is reported from lagThreshold ms; the stack is sampled every checkInterval ms. */
    public static class Settings {
        public double lagThreshold = 500;
        public long checkInterval = 100;
    }

    /** Settings of the whole monitor, with the message thresholds and where it keeps its files. */
    public static class Config extends Settings {
        public int sampleInterval = 100;
        public int lagThresholdMillis = 500;
        public int sampleDelay = 0;
        public int busyPercentThreshold = 80;
        public int busyWindowMillis = 1000;
        public String configDir;

        public Config setStoragePath(String path) {
            this.configDir = path;
            return this;
        }

        public Config setInterval(int intervalMillis) {
            this.sampleInterval = intervalMillis;
            this.checkInterval = intervalMillis;
            return this;
        }

        @Override
        public String toString() {
            return "Config{interval=" + sampleInterval + ", lag=" + lagThresholdMillis + ", dir=" + configDir + "}";
        }
    }

    private static LooperLagMonitor monitor;

    private LooperMonitor() {
    }

    public static Config newConfig() {
        return new Config();
    }

    public static synchronized void init(Context context, Config config, Reporter reporter, LagListener listener, boolean debug) {
        if (monitor == null) {
            monitor = new LooperLagMonitor(context, config, reporter, listener, false);
        }
    }

    public static synchronized void start() {
        if (monitor != null) {
            monitor.start();
        }
    }

    public static synchronized void pause() {
        if (monitor != null) {
            monitor.stop();
        }
    }

    public static synchronized void resume() {
        if (monitor != null) {
            monitor.restart();
        }
    }
}
