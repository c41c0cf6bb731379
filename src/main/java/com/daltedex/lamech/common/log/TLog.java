package com.daltedex.lamech.common.log;

import android.util.Log;

/**
 * The push SDK's log: each line goes to the printer set with {@link #fff(Printer)} (the app's own log), else to
 * Android's log at debug level and above.
 */
public final class TLog {
    /** Level of a log line. */
    public enum LogLevel {
        VERBOSE,
        DEBUG,
        INFO,
        WARN,
        ERROR
    }

    /** Where the log lines go. */
    public interface Printer {
        void print(LogLevel level, String tag, String message);
    }

    private static volatile Printer printer;

    private TLog() {
    }

    /** Sets where the lines go (null: Android's log). */
    public static void fff(Printer logPrinter) {
        printer = logPrinter;
    }

    public static void log(String tag, String message) {
        print(LogLevel.VERBOSE, tag, message);
    }

    /** Debug line. */
    public static void ffe(String tag, String message) {
        print(LogLevel.DEBUG, tag, message);
    }

    /** Info line. */
    public static void ffk(String tag, String message) {
        print(LogLevel.INFO, tag, message);
    }

    /** Warning line. */
    public static void ffa(String tag, String message) {
        print(LogLevel.WARN, tag, message);
    }

    /** Error line. */
    public static void ffg(String tag, String message) {
        print(LogLevel.ERROR, tag, message);
    }

    private static void print(LogLevel level, String tag, String message) {
        Printer p = printer;
        if (p != null) {
            p.print(level, tag, message);
        } else if (level.ordinal() >= LogLevel.DEBUG.ordinal()) {
            Log.println(Log.DEBUG + level.ordinal() - 1, tag == null ? "" : tag, String.valueOf(message));
        }
    }
}
