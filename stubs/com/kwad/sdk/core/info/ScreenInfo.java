// Stand-in for the Kuaishou ad SDK's ScreenInfo (not in the first commit): called members only.
package com.kwad.sdk.core.info;

public class ScreenInfo {
    public ScreenInfo() {
    }
    public static com.kwad.sdk.core.info.ScreenInfo collect() {
        return null;
    }
}
