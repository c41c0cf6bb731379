// Stand-in for the Pangle ad SDK's ErrorLogger (not in the first commit): called members only.
package com.bytedance.sdk.adnet.core;

public class ErrorLogger {
    public ErrorLogger() {
    }
    public static void error(Throwable throwable, String string, String string2) {
    }
    public static void error(String string, int value, String string2) {
    }
    public static void fatal(String string, String string2, String string3) {
    }
    public static void log(Throwable throwable, String string) {
    }
}
