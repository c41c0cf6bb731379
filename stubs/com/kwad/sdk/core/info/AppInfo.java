// Stand-in for the Kuaishou ad SDK's AppInfo (not in the first commit): called members only.
package com.kwad.sdk.core.info;

public class AppInfo {
    public AppInfo() {
    }
    public static com.kwad.sdk.core.info.AppInfo collect() {
        return null;
    }
}
