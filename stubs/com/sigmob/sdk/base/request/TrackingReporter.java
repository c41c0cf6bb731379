// Stand-in for the Sigmob ad SDK's TrackingReporter (not in the first commit): called members only.
package com.sigmob.sdk.base.request;

public class TrackingReporter {
    public TrackingReporter() {
    }
    public static void sendTracking(com.sigmob.sdk.base.macro.AdData2 adData2, Object object) {
    }
}
