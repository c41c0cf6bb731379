// Stand-in for the Kuaishou ad SDK's LiveInfo (not in the first commit): called members only.
package com.kwad.sdk.live.mode;

public class LiveInfo {
    public LiveInfo() {
    }
}
