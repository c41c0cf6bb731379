// Stand-in for the Kuaishou ad SDK's IoUtils (not in the first commit): called members only.
package com.kwad.sdk.core.imageloader.utils;

public class IoUtils {
    public IoUtils() {
    }
    public static void closeSilently(java.io.InputStream inputStream) {
    }
}
