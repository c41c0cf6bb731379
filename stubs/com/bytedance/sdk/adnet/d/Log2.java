// Stand-in for the Pangle ad SDK's Log2 (not in the first commit): called members only.
package com.bytedance.sdk.adnet.d;

public class Log2 {
    public Log2() {
    }
    public static void debug(String string, String string2) {
    }
    public static void info(String string, String string2) {
    }
    public static void setLevel(com.bytedance.sdk.adnet.d.Log2.Level level) {
    }

    public enum Level {
        DEBUG;
    }
}
