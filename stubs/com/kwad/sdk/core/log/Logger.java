// Stand-in for the Kuaishou ad SDK's Logger (not in the first commit): called members only.
package com.kwad.sdk.core.log;

public class Logger {
    public Logger() {
    }
    public static void printStackTrace(Throwable throwable) {
    }
}
