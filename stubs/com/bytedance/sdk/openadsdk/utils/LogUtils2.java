// Stand-in for the Pangle ad SDK's LogUtils2 (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.utils;

public class LogUtils2 {
    public LogUtils2() {
    }
    public static void debug(String string, String string2) {
    }
    public static void e(String string, String string2) {
    }
    public static void error(String string) {
    }
    public static void error(String string, String string2) {
    }
    public static void error(String string, String string2, Throwable throwable) {
    }
    public static void info(String string, String string2) {
    }
    public static void info(String string, String string2, Throwable throwable) {
    }
    public static void infoWithError(String string, String string2, Throwable throwable) {
    }
    public static boolean isDebug() {
        return false;
    }
    public static boolean isDebugEnabled() {
        return false;
    }
    public static boolean isEnabled() {
        return false;
    }
    public static void log(String string) {
    }
    public static void log(String string, String string2) {
    }
    public static void logDebug(String string, String string2) {
    }
    public static void logError(String string, String string2, Throwable throwable) {
    }
    public static void logException(String string, String string2, Exception exception) {
    }
    public static void logInfo(String string, String string2) {
    }
    public static void logThrowable(String string, String string2, Throwable throwable) {
    }
    public static void print(String string, String string2) {
    }
    public static void warn(String string, String string2) {
    }
    public static void warn(String string, String string2, Throwable throwable) {
    }
    public static void warnWithError(String string, String string2, Throwable throwable) {
    }
}
