// Stand-in for the Sigmob ad SDK's TrackingEvent (not in the first commit): called members only.
package com.sigmob.sdk.base.common;

public class TrackingEvent {
    public static Object AD_CLICK;
    public static Object AD_START;
    public TrackingEvent() {
    }
    public Object getEventName() {
        return null;
    }
}
