// Stand-in for the Sigmob ad SDK's SpUtils (not in the first commit): called members only.
package com.sigmob.sdk.common.util;

public class SpUtils {
    public SpUtils() {
    }
    public static android.content.SharedPreferences getPreferences(android.content.Context context, String string) {
        return null;
    }
}
