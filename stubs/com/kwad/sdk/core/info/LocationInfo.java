// Stand-in for the Kuaishou ad SDK's LocationInfo (not in the first commit): called members only.
package com.kwad.sdk.core.info;

public class LocationInfo {
    public LocationInfo() {
    }
    public static com.kwad.sdk.core.info.LocationInfo collect() {
        return null;
    }
}
