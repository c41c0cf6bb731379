// Stand-in for the Sigmob ad SDK's Tracking (not in the first commit): called members only.
package com.sigmob.sdk.common.models.sigdsp.pb;

public class Tracking {
    public String tracking_event_type;
    public java.util.List tracking_url;
    public Tracking() {
    }
}
