// Stand-in for the Pangle ad SDK's MimeUtils (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.utils;

public class MimeUtils {
    public MimeUtils() {
    }
    public static String getMimeType(android.content.Context context, String string) {
        return null;
    }
}
