// Stand-in for the Kuaishou ad SDK's AdLogger (not in the first commit): called members only.
package com.kwad.sdk.core.log;

public class AdLogger {
    public AdLogger() {
    }
    public static void d(String string, String string2) {
    }
    public static void debug(String string, String string2) {
    }
    public static void error(String string, String string2) {
    }
    public static void log(String string, String string2) {
    }
    public static void logDebug(String string, String string2) {
    }
    public static void logError(Exception exception) {
    }
    public static void logException(Object object) {
    }
    public static void logInfo(String string, String string2) {
    }
    public static void logThrowable(Exception exception) {
    }
    public static void printDebug(String string, String string2) {
    }
    public static void printError(String string, String string2) {
    }
    public static void printException(Exception exception) {
    }
    public static void printInfo(String string, String string2) {
    }
    public static void printStackTrace(Object object) {
    }
    public static void printThrowable(org.json.JSONException jSONException) {
    }
    public static void reportException(Exception exception) {
    }
    public static void warn(String string, String string2) {
    }
}
