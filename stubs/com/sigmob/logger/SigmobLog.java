// Stand-in for the Sigmob ad SDK's SigmobLog (not in the first commit): called members only.
package com.sigmob.logger;

public class SigmobLog {
    public SigmobLog() {
    }
    public static void d(String string) {
    }
    public static void e(String string) {
    }
    public static void e(String string, Object object) {
    }
    public static void i(String string) {
    }
}
