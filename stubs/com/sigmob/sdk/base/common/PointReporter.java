// Stand-in for the Sigmob ad SDK's PointReporter (not in the first commit): called members only.
package com.sigmob.sdk.base.common;

public class PointReporter {
    public PointReporter() {
    }
    public static void report(String string, String string2, com.sigmob.sdk.base.macro.AdData2 adData2) {
    }
    public static void reportError(String string, int value, String string2, com.sigmob.sdk.base.macro.AdData2 adData2, com.sigmob.sdk.base.common.PointReporter.PointCallback pointCallback) {
    }
    public static void reportWithCallback(String string, String string2, Object object, com.sigmob.sdk.base.common.PointReporter.PointCallback pointCallback) {
    }

    public interface PointCallback {
        void configure(Object object);
    }
}
