// Stand-in for the Kuaishou ad SDK's ActivityUtils (not in the first commit): called members only.
package com.kwad.sdk.util;

public class ActivityUtils {
    public ActivityUtils() {
    }
    public static void setFullScreen(android.app.Activity activity) {
    }
}
