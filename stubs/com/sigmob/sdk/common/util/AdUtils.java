// Stand-in for the Sigmob ad SDK's AdUtils (not in the first commit): called members only.
package com.sigmob.sdk.common.util;

public class AdUtils {
    public AdUtils() {
    }
    public static int getImageCacheSize(android.content.Context context) {
        return 0;
    }
}
